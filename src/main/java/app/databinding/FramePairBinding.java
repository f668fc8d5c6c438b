package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FramePairBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final ViewGroup rootView;
    public final ViewGroup container;

    @Override
    public final View getRoot() {
        // Variant 0 requires a LinearLayout root, and every other value requires a FrameLayout. A
        // mismatch throws ClassCastException.
        switch (variant) {
            case 0:
                return (LinearLayout) rootView;
            default:
                return (FrameLayout) rootView;
        }
    }

    /** The compose screens' names: rootGroup is the root, contentGroup the container. */
    public final ViewGroup getRootGroup() {
        return rootView;
    }

    public final ViewGroup getContentGroup() {
        return container;
    }

    public FramePairBinding(ViewGroup rootView, ViewGroup container, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.container = container;
    }
}
