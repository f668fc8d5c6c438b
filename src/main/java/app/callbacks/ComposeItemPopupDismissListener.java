/*
 * Restores the compose-item pager when a popup closes. It runs after the activity's binding exists
 * and reads the activity's current index to decide where the pager should be.
 */
package app.callbacks;

import androidx.viewpager2.widget.ViewPager2;

import databinding.ActivityComposeItemBinding;
import popup.PopupListener;
import tech.weldator.simplecloset.feature.ComposeItemActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ComposeItemPopupDismissListener extends PopupListener {
    public final void onDismiss() {
        ActivityComposeItemBinding binding = this.activity.binding;
        // Reading binding before the activity has set it throws Kotlin's uninitialized-property
        // exception instead of a plain NullPointerException.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        int currentItem = ((ViewPager2)binding.contentViewPager).getCurrentItem();
        int n = this.activity.currentIndex;
        // The pager jumps back without animation, and only when its page differs from
        // currentIndex; for example page 3 with index 1 moves to page 1.
        if (currentItem != n) {
            ActivityComposeItemBinding binding2 = this.activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ViewPager2)binding2.contentViewPager).setCurrentItem(n, false);
        }
        // Clearing activePopup tells the activity that no popup is open any more.
        this.activity.activePopup = null;
    }

    public ComposeItemPopupDismissListener(ComposeItemActivity composeItemActivity) {
        this.activity = composeItemActivity;
    }

    public final ComposeItemActivity activity;
}
