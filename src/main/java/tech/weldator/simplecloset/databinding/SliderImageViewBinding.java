/*
 * Binds the slider image layout, a FrameLayout holding one ImageView. inflate builds it detached,
 * adds it to parent only on request, and passes it to bind, which null-checks the image before
 * storing it.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of slider_image_view.
 */
public final class SliderImageViewBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView imageView;

    public SliderImageViewBinding(FrameLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Inflates slider_image_view, added to parent only when attachToParent is set. */
    public static SliderImageViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the inflater can still use parent for layout params; addView needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.slider_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static SliderImageViewBinding bind(View view) {
        ImageView imageView = ViewFinder.findRequiredView(view, R.id.imageView);
        if (imageView == null) {
            throw missingView(view, R.id.imageView);
        }
        // A root that is not a FrameLayout fails here with ClassCastException.
        return new SliderImageViewBinding((FrameLayout) view, imageView);
    }

    /**
     * Returned rather than thrown, so the call site can write throw missingView(...).
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
