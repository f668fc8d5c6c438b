/*
 * Inflates the empty_cell layout and binds its title and description labels, while the same class
 * can also wrap other layouts chosen by the variant field. inflate always produces variant 3,
 * which has a ConstraintLayout root. getRoot routes variants 0 to 2 through getRootLayout's
 * LinearLayout cast and returns any other variant as a ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

public final class EmptyCellBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final ViewGroup rootView;
    public final View descLabel;
    public final View container;
    public final Object titleLabel;

    public static EmptyCellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.empty_cell, parent, false);
        // id tracks the lookup in progress so the exception names the missing view. If descLabel
        // is found but titleLabel is not, the message names R.id.titleLabel.
        int id = R.id.descLabel;
        TextView descLabel = (TextView) ViewFinder.findChildViewById(root, R.id.descLabel);
        if (descLabel != null) {
            ConstraintLayout layout = (ConstraintLayout) root;
            id = R.id.titleLabel;
            TextView titleLabel = (TextView) ViewFinder.findChildViewById(root, R.id.titleLabel);
            if (titleLabel != null) {
                // The ConstraintLayout root fills both rootView and container; variant 3 sends
                // getRoot to its default branch.
                return new EmptyCellBinding(layout, descLabel, layout, titleLabel, 3);
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final LinearLayout getRootLayout() {
        // Each branch casts to LinearLayout, so this succeeds only when rootView is one. Variant 3
        // from inflate has a ConstraintLayout root, and getRoot does not route that variant here.
        switch (variant) {
            case 0:
                return (LinearLayout) rootView;
            case 1:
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
            default:
                return (ConstraintLayout) rootView;
        }
    }

    public EmptyCellBinding(ViewGroup rootView, View descLabel, View container, Object titleLabel,
            int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.descLabel = descLabel;
        this.container = container;
        this.titleLabel = titleLabel;
    }
}
