/*
 * When the popup is dismissed, returns the outfit pager to the activity's current outfit index if
 * the user left it on another page. It then drops the activity's reference to the popup.
 */
package app.callbacks;

import androidx.viewpager2.widget.ViewPager2;

import popup.PopupListener;
import tech.weldator.simplecloset.feature.ComposeOutfitActivity;

public final class OutfitPopupDismissListener extends PopupListener {
    public final ComposeOutfitActivity activity;

    @Override
    public final void onDismiss() {
        ViewPager2 pager = this.activity.getBinding().contentViewPager;

        if(pager.getCurrentItem() != this.activity.getOutfitIndex()) {
            // Passing false jumps straight to the page without a smooth scroll.
            pager.setCurrentItem(this.activity.getOutfitIndex(), false);
        }

        this.activity.setPopupView(null);
    }

    public OutfitPopupDismissListener(ComposeOutfitActivity activity) {
        super();
        this.activity = activity;
    }
}
