/*
 * Ties the items screen's sort label to a popup. Showing the popup sets the activity's sort
 * ascending flag to true, and dismissing it sets the flag to false. Each change is followed by a
 * label refresh, so the label matches the flag.
 */
package app.callbacks;

import com.lxj.xpopup.core.BasePopupView;

import popup.PopupListener;
import tech.weldator.simplecloset.feature.ItemsActivity;

public final class ItemsPopupListener extends PopupListener {
    public final ItemsActivity activity;

    @Override
    public final void onShow(BasePopupView popupView) {
        ItemsActivity itemsActivity = this.activity;
        itemsActivity.setSortAscending(true);
        itemsActivity.updateSortLabel();
    }

    @Override
    public final void onDismiss() {
        ItemsActivity itemsActivity = this.activity;
        itemsActivity.setSortAscending(false);
        itemsActivity.updateSortLabel();
    }

    public ItemsPopupListener(ItemsActivity activity) {
        this.activity = activity;
    }
}
