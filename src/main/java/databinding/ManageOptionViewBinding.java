/*
 * Holds typed references to the views of manage_option_view, one row with a cover image, a color
 * view, a main icon, title and description labels, an arrow icon and an action button. inflate
 * creates the layout and passes its root to bind. bind looks up all seven children in field order
 * and throws at the first null. It then casts the root to LinearLayout. The constructor only
 * stores its arguments.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of manage_option_view.
 */
public final class ManageOptionViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView coverView;
    /**
     * A plain View, so bind accepts any view class that carries this id.
     */
    public final View colorView;
    public final ImageView mainIcon;
    public final TextView titleLabel;
    public final TextView descLabel;
    public final ImageView arrowIcon;
    public final ImageView actionButton;

    public ManageOptionViewBinding(LinearLayout rootView, ImageView coverView, View colorView, ImageView mainIcon, TextView titleLabel, TextView descLabel, ImageView arrowIcon, ImageView actionButton) {
        this.rootView = rootView;
        this.coverView = coverView;
        this.colorView = colorView;
        this.mainIcon = mainIcon;
        this.titleLabel = titleLabel;
        this.descLabel = descLabel;
        this.arrowIcon = arrowIcon;
        this.actionButton = actionButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Inflates manage_option_view, added to parent only when attachToParent is set. */
    public static ManageOptionViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the call hands back the root itself for bind, and parent still
        // supplies its layout params; addView does the attaching. attachToParent true with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.manage_option_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ManageOptionViewBinding bind(View view) {
        // With several children missing, the first in this order is the one reported; for example,
        // with both mainIcon and actionButton absent, the message names mainIcon.
        ImageView coverView = ViewFinder.findRequiredView(view, R.id.coverView);
        if (coverView == null) {
            throw missingView(view, R.id.coverView);
        }
        View colorView = ViewFinder.findRequiredView(view, R.id.colorView);
        if (colorView == null) {
            throw missingView(view, R.id.colorView);
        }
        ImageView mainIcon = ViewFinder.findRequiredView(view, R.id.mainIcon);
        if (mainIcon == null) {
            throw missingView(view, R.id.mainIcon);
        }
        TextView titleLabel = ViewFinder.findRequiredView(view, R.id.titleLabel);
        if (titleLabel == null) {
            throw missingView(view, R.id.titleLabel);
        }
        TextView descLabel = ViewFinder.findRequiredView(view, R.id.descLabel);
        if (descLabel == null) {
            throw missingView(view, R.id.descLabel);
        }
        ImageView arrowIcon = ViewFinder.findRequiredView(view, R.id.arrowIcon);
        if (arrowIcon == null) {
            throw missingView(view, R.id.arrowIcon);
        }
        ImageView actionButton = ViewFinder.findRequiredView(view, R.id.actionButton);
        if (actionButton == null) {
            throw missingView(view, R.id.actionButton);
        }
        // All seven children were found by now; a root that is not a LinearLayout still throws
        // ClassCastException here.
        return new ManageOptionViewBinding((LinearLayout) view, coverView, colorView, mainIcon, titleLabel, descLabel, arrowIcon, actionButton);
    }

    /**
     * Returns the exception for bind to throw, with the id turned into its resource name by
     * getResourceName.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
