/*
 * Binds the home add cell layout, a ConstraintLayout holding a checkmark icon and a rounded image.
 * Inflation builds the tree detached using parent's layout params, adds it only when asked, and
 * hands the root to bind. bind null-checks each child before storing it.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of home_add_cell.
 */
public final class HomeAddCellBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView checkmark;
    public final RoundImageView imageView;

    public HomeAddCellBinding(ConstraintLayout rootView, ImageView checkmark, RoundImageView imageView) {
        this.rootView = rootView;
        this.checkmark = checkmark;
        this.imageView = imageView;
    }

    /**
     * Overrides with the narrower ConstraintLayout return type, so callers get the root without a
     * cast.
     */
    @Override
    public final ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates home_add_cell with parent's layout params, not attached. */
    public static HomeAddCellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /** Inflates home_add_cell, added to parent only when attachToParent is set. */
    public static HomeAddCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached with parent for layout params; attaching is a separate addView, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.home_add_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static HomeAddCellBinding bind(View view) {
        ImageView checkmark = ViewFinder.findRequiredView(view, R.id.checkmark);
        if (checkmark == null) {
            throw missingView(view, R.id.checkmark);
        }
        RoundImageView imageView = ViewFinder.findRequiredView(view, R.id.imageView);
        if (imageView == null) {
            throw missingView(view, R.id.imageView);
        }
        // The checkmark is checked before the image, so it is named first if both are missing; the
        // root cast comes last.
        return new HomeAddCellBinding((ConstraintLayout) view, checkmark, imageView);
    }

    /**
     * getResourceName resolves the id for the message and throws Resources.NotFoundException
     * itself if the id is unknown.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
