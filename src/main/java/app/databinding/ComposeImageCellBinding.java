/*
 * One binding class serves several cell layouts, told apart by variant, so its view fields are
 * typed loosely as View, ViewGroup and Object. inflate builds compose_image_cell under the given
 * parent without attaching it, requires four children in order, and returns variant 1 with the
 * ConstraintLayout root also stored as extra. getRoot casts rootView back to the root type its
 * variant was built with.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;
import com.flyco.roundview.RoundLinearLayout;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

public final class ComposeImageCellBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final ViewGroup rootView;
    public final View deleteButton;
    public final View deleteIcon;
    public final View imageCardView;
    public final View imageView;
    public final Object extra;
    
    /**
     * The caller picks variant here, and getRoot relies on it to cast rootView, so a variant that
     * does not match the root's type makes getRoot throw ClassCastException.
     */
    public ComposeImageCellBinding(final ViewGroup rootView, final View deleteButton, final View deleteIcon, final View imageCardView, final View imageView, final ViewGroup extra, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.deleteIcon = deleteIcon;
        this.imageCardView = imageCardView;
        this.imageView = imageView;
        this.extra = extra;
    }
    
    /**
     * Variant 0: a LinearLayout root, where deleteButton and deleteIcon hold Switches,
     * imageCardView and imageView RoundLinearLayouts, and extra a ToolbarBarButtonsBinding.
     */
    public ComposeImageCellBinding(final LinearLayout rootView, final Switch deleteButton, final RoundLinearLayout imageCardView, final ToolbarBarButtonsBinding extra, final Switch deleteIcon, final RoundLinearLayout imageView) {
        this.variant = 0;
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.imageCardView = imageCardView;
        this.extra = extra;
        this.deleteIcon = deleteIcon;
        this.imageView = imageView;
    }
    
    public static ComposeImageCellBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.compose_image_cell, viewGroup, false);
        // missingId tracks the ID being looked up, so a null at any step reports that view; the
        // checks run deleteButton, deleteIcon, imageCardView, imageView.
        int missingId = R.id.deleteButton;
        final RelativeLayout relativeLayout = (RelativeLayout)ViewFinder.findRequiredView(inflate, R.id.deleteButton);
        if (relativeLayout != null) {
            missingId = R.id.deleteIcon;
            final ImageView imageView = (ImageView)ViewFinder.findRequiredView(inflate, R.id.deleteIcon);
            if (imageView != null) {
                missingId = R.id.imageCardView;
                final CardView cardView = (CardView)ViewFinder.findRequiredView(inflate, R.id.imageCardView);
                if (cardView != null) {
                    missingId = R.id.imageView;
                    final RoundImageView roundImageView = (RoundImageView)ViewFinder.findRequiredView(inflate, R.id.imageView);
                    if (roundImageView != null) {
                        final ConstraintLayout constraintLayout = (ConstraintLayout)inflate;
                        // The root is passed both as rootView and as extra, and variant 1 makes
                        // getRoot return it as a ConstraintLayout.
                        return new ComposeImageCellBinding(constraintLayout, relativeLayout, imageView, cardView, roundImageView, constraintLayout, 1);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
    
    @Override
    public View getRoot() {
        // Any variant above 1 falls to the default and is returned as a RelativeLayout.
        switch (this.variant) {
            case 0:
                return (LinearLayout)this.rootView;
            case 1:
                return (ConstraintLayout)this.rootView;
            default:
                return (RelativeLayout)this.rootView;
        }
    }
}
