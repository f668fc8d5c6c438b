/*
 * Holds a LinearLayout root, a directory icon view and an Object-typed imageView for layouts that
 * share this class. Every branch of getRoot and getRootLayout returns the same rootView, so
 * variant has no effect on the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SimpleRowBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final LinearLayout rootView;
    public final View dirIcon;
    /**
     * Typed Object, so a caller casts it to whatever the bound layout placed here.
     */
    public final Object imageView;

    public final LinearLayout getRootLayout() {
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return getRootLayout();
            default:
                return getRootLayout();
        }
    }

    public SimpleRowBinding(LinearLayout rootView, View dirIcon, Object imageView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.dirIcon = dirIcon;
        this.imageView = imageView;
    }
}
