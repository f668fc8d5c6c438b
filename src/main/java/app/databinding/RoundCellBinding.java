/*
 * Holds a chip label, check view, chip, image container and info view for layouts sharing this
 * class, with variant choosing how the root is returned.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;

public final class RoundCellBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final LinearLayout rootView;
    public final TextView chipLabel;
    public final View check;
    public final ViewGroup chip;
    public final ViewGroup imageContainer;
    public final View infoLabel;
    /**
     * Typed Object so each layout can place a different kind of object here; callers must cast it.
     */
    public final Object selectImg;

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return rootView;
            default:
                // Any variant other than 0 casts rootView to RoundLinearLayout, which succeeds
                // only if the LinearLayout passed in was one.
                return (RoundLinearLayout) rootView;
        }
    }

    public RoundCellBinding(LinearLayout rootView, TextView chipLabel, View check, ViewGroup chip,
            ViewGroup imageContainer, View infoLabel, Object selectImg, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.chipLabel = chipLabel;
        this.check = check;
        this.chip = chip;
        this.imageContainer = imageContainer;
        this.infoLabel = infoLabel;
        this.selectImg = selectImg;
    }
}
