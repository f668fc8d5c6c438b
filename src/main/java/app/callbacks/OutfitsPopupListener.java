/*
 * Keeps the outfits screen informed while its popup is open. It sets the popup flag on show and
 * clears it on hide. Both calls then refresh the order label.
 */
package app.callbacks;

import com.lxj.xpopup.core.BasePopupView;

import popup.PopupListener;
import tech.weldator.simplecloset.feature.OutfitsActivity;

public final class OutfitsPopupListener extends PopupListener {
    public final void onShow(BasePopupView basePopupView) {
        // The flag is set before updateOrderLabel runs, so the label is built from the new popup
        // state.
        this.activity.setPopupShowing(true);
        this.activity.updateOrderLabel();
    }

    public final void onHide() {
        this.activity.setPopupShowing(false);
        this.activity.updateOrderLabel();
    }

    public OutfitsPopupListener(OutfitsActivity outfitsActivity) {
        this.activity = outfitsActivity;
    }

    public final OutfitsActivity activity;
}
