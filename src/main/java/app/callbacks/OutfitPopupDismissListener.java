package app.callbacks;

import androidx.viewpager2.widget.ViewPager2;

import popup.PopupListener;
import app.databinding.HomePageBinding;
import tech.weldator.simplecloset.feature.ComposeOutfitActivity;

/**
 * On dismiss, the pager snaps back to outfitIndex without animation if it has moved. Then the
 * popup reference is cleared.
 */
public final class OutfitPopupDismissListener extends PopupListener {
    public final ComposeOutfitActivity activity;

    @Override
    public final void onDismiss() {
        HomePageBinding binding = this.activity.binding;

        if(((ViewPager2) binding.pager).getCurrentItem() != this.activity.outfitIndex) {
            binding = this.activity.binding;

            ((ViewPager2) binding.pager).setCurrentItem(this.activity.outfitIndex, false);
        }

        // This is cleared last, so popupView stays set until the pager is restored.
        this.activity.popupView = null;
    }

    public OutfitPopupDismissListener(ComposeOutfitActivity activity) {
        super();
        this.activity = activity;
    }
}
