/*
 * Holds typed references to the views of item_image: a ConstraintLayout root, an image view and a
 * RelativeLayout video container. inflate creates the layout and passes its root to bind. bind
 * requires both children, throws at the first one missing, and casts the root to ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of item_image.
 */
public final class ItemImageBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * The same object as rootView; the constructor assigns both from its one root argument.
     */
    public final ConstraintLayout rootLayout;
    public final ImageView imageView;
    public final RelativeLayout videoContainer;

    public ItemImageBinding(ConstraintLayout rootView, ImageView imageView, RelativeLayout videoContainer) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.imageView = imageView;
        this.videoContainer = videoContainer;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Inflates item_image with parent's layout params, not attached to it. */
    public static ItemImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Never attaches to parent, so the caller must add the root itself; with a null parent the
        // root gets no layout params from a parent.
        return bind(inflater.inflate(R.layout.item_image, parent, false));
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ItemImageBinding bind(View view) {
        ImageView imageView = ViewFinder.findRequiredView(view, R.id.imageView);
        if (imageView == null) {
            throw missingView(view, R.id.imageView);
        }
        RelativeLayout videoContainer = ViewFinder.findRequiredView(view, R.id.videoContainer);
        if (videoContainer == null) {
            throw missingView(view, R.id.videoContainer);
        }
        // A root that is not a ConstraintLayout throws ClassCastException here, after both
        // children were found.
        return new ItemImageBinding((ConstraintLayout) view, imageView, videoContainer);
    }

    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
