/*
 * On popup dismissal, puts the compose screen's icon pager back on the activity's selected index
 * if the user left it elsewhere, then drops the activity's reference to the popup view.
 */
package app.callbacks;

import androidx.viewpager2.widget.ViewPager2;

import popup.PopupListener;
import app.databinding.ImageRowBinding;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.ComposeIdeaActivity;

public final class ComposeIdeaDismissListener extends PopupListener {
    public final ComposeIdeaActivity composeActivity;

    public ComposeIdeaDismissListener(ComposeIdeaActivity activity) {
        this.composeActivity = activity;
    }

    @Override // popup.PopupListener
    public final void onDismiss() {
        ImageRowBinding binding = this.composeActivity.binding;
        // A null binding means the activity's view binding was never set; the Kotlin helper throws
        // UninitializedPropertyAccessException naming it.
        if (binding != null) {
            int currentItem = ((ViewPager2) binding.iconGroup).getCurrentItem();
            int selectedIndex = this.composeActivity.getSelectedIndex();
            if (currentItem != selectedIndex) {
                binding = this.composeActivity.binding;
                if (binding != null) {
                    ViewPager2 pager = (ViewPager2) binding.iconGroup;
                    // Jumps without animation, so the restore is immediate rather than a visible
                    // scroll.
                    pager.setCurrentItem(selectedIndex, false);

                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }

            // Reached whether or not the pager moved, but never when the binding is missing.
            this.composeActivity.setPopupView(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
