/*
 * Pairs a ConstraintLayout root with the single RoundImageView it contains, both supplied by the
 * caller.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;

public final class RoundImageCellBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RoundImageView image;

    public RoundImageCellBinding(ConstraintLayout rootView, RoundImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    public final View getRoot() {
        // Returns the root widened to View.
        return rootView;
    }
}
