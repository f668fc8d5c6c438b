/*
 * Inflates the home_add_cell layout, binds its single required RoundImageView, and exposes the
 * root according to a variant number shared with other layouts. inflate always builds variant 5,
 * whose ConstraintLayout root getRoot returns directly. Variants 0 to 4 go through getRootLayout's
 * cast to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

public final class HomeAddCellBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final ViewGroup rootView;
    public final View imageView;
    public final Object container;

    public static HomeAddCellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_add_cell, parent, false);
        RoundImageView imageView = (RoundImageView) ViewFinder.findChildViewById(root, R.id.imageView);
        // A missing image view ends binding with a NullPointerException that carries the view's
        // full resource name.
        if (imageView == null) {
            String missingId = root.getResources().getResourceName(R.id.imageView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ConstraintLayout layout = (ConstraintLayout) root;
        // The ConstraintLayout root fills both rootView and container, and variant 5 selects
        // getRoot's default branch.
        return new HomeAddCellBinding(layout, imageView, layout, 5);
    }

    public final LinearLayout getRootLayout() {
        // Every branch casts to LinearLayout, so calling this for the variant 5 built by inflate
        // throws ClassCastException, because that root is a ConstraintLayout.
        switch (variant) {
            case 0:
                return (LinearLayout) rootView;
            case 1:
                return (LinearLayout) rootView;
            case 2:
                return (LinearLayout) rootView;
            case 3:
                return (LinearLayout) rootView;
            default:
                return (LinearLayout) rootView;
        }
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return getRootLayout();
            case 1:
                return getRootLayout();
            case 2:
                return getRootLayout();
            case 3:
                return getRootLayout();
            case 4:
                return getRootLayout();
            default:
                return (ConstraintLayout) rootView;
        }
    }

    public HomeAddCellBinding(ViewGroup rootView, View imageView, Object container, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.imageView = imageView;
        this.container = container;
    }
}
