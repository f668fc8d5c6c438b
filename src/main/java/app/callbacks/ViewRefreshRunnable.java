/*
 * Runs deferred UI work for one of four screens, chosen by kind. Kind 0 refreshes the outfit
 * composition fragment. Kind 1 brings the content picker's sort label, sort arrow and order popup
 * in line with its current sort option. Kind 2 updates the reminder views. Any other kind shows
 * the keyboard for the search field. The target is cast when the runnable runs, so a wrong type
 * fails then, not at construction.
 */
package app.callbacks;

import android.widget.EditText;

import tech.weldator.simplecloset.databinding.ActivitySearchBinding;
import app.databinding.MainPageBindingViewsKt;
import dates.DateUtils;
import tech.weldator.simplecloset.models.SortDir;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.feature.ReminderActivity;
import tech.weldator.simplecloset.feature.SearchActivity;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.ContentOrderPopup;

public final class ViewRefreshRunnable
implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ComposeOutfitFragment fragment = (ComposeOutfitFragment) this.target;
                // Passes true, while the Realm change path through RealmRefreshListener calls
                // refreshViews(false).
                fragment.refreshViews(true);
                return;
            }
            case 1: {
                ContentPickerActivity activity = (ContentPickerActivity) this.target;
                // The label shows the text of the current sort key.
                MainPageBindingViewsKt.getOrderLabel(activity.getBinding()).setText(activity.getSortOption().key.text());
                // An ascending sort shows the up arrow; any other direction shows the down arrow.
                MainPageBindingViewsKt.getOrderIcon(activity.getBinding()).setImageResource(activity.getSortOption().dir == SortDir.Asc ? R.drawable.icon_sort_arrow_up : R.drawable.icon_sort_arrow_down);
                ContentOrderPopup popup = activity.getOrderPopup();
                // The popup may not have been created yet, so its items are refreshed only when it
                // exists.
                if (popup != null) {
                    popup.refreshItems();
                }
                // The sort arrow is only shown when there is more than one order to pick from
                MainPageBindingViewsKt.getOrderIcon(activity.getBinding()).setVisibility(DateUtils.toVisibility(activity.getSortKeys().size() > 1, true));
                return;
            }
            case 2: {
                ReminderActivity activity = (ReminderActivity) this.target;
                activity.updateReminderViews();
                return;
            }
            default: {
                SearchActivity activity = (SearchActivity) this.target;
                ActivitySearchBinding binding = activity.binding;
                // binding is a late-initialised property: running this before it is set throws
                // UninitializedPropertyAccessException, and the following throw null is never
                // reached.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                EditText searchField = binding.searchField;
                GlobalKt.showKeyboard(searchField);
                return;
            }
        }
    }

    public ViewRefreshRunnable(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }
}
