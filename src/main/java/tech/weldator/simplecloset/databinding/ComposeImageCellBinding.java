/*
 * Binds the compose image cell layout. inflate builds the view tree, and bind collects its four
 * children into final fields, failing fast with a NullPointerException that names the first id it
 * cannot find. The two-argument inflate never attaches the cell, leaving that to the caller.
 * getRoot returns the ConstraintLayout type itself, so callers need no cast.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of compose_image_cell.
 */
public final class ComposeImageCellBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RelativeLayout deleteButton;
    public final ImageView deleteIcon;
    public final CardView imageCardView;
    public final RoundImageView imageView;

    public ComposeImageCellBinding(ConstraintLayout rootView, RelativeLayout deleteButton, ImageView deleteIcon,
            CardView imageCardView, RoundImageView imageView) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.deleteIcon = deleteIcon;
        this.imageCardView = imageCardView;
        this.imageView = imageView;
    }

    @Override
    public final ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates compose_image_cell with parent's layout params, not attached. */
    public static ComposeImageCellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /** Inflates compose_image_cell, added to parent only when attachToParent is set. */
    public static ComposeImageCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached but with parent given, so the inflater can build layout params
        // from parent; attaching is done by hand afterwards. When attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.compose_image_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so the binding wraps the same view whether or not it was
        // attached.
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ComposeImageCellBinding bind(View view) {
        RelativeLayout deleteButton = ViewFinder.findRequiredView(view, R.id.deleteButton);
        if (deleteButton == null) {
            throw missingView(view, R.id.deleteButton);
        }
        ImageView deleteIcon = ViewFinder.findRequiredView(view, R.id.deleteIcon);
        if (deleteIcon == null) {
            throw missingView(view, R.id.deleteIcon);
        }
        CardView imageCardView = ViewFinder.findRequiredView(view, R.id.imageCardView);
        if (imageCardView == null) {
            throw missingView(view, R.id.imageCardView);
        }
        RoundImageView imageView = ViewFinder.findRequiredView(view, R.id.imageView);
        if (imageView == null) {
            throw missingView(view, R.id.imageView);
        }
        // The ConstraintLayout cast happens only after all four children are found; a root of
        // another type fails with ClassCastException.
        return new ComposeImageCellBinding((ConstraintLayout) view, deleteButton, deleteIcon, imageCardView, imageView);
    }

    /**
     * Returned rather than thrown, so callers write throw missingView(...). getResourceName itself
     * throws Resources.NotFoundException for an unknown id.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
