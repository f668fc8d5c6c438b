/*
 * Refreshes one screen, chosen by kind, whenever the observed Realm data changes. The target is
 * cast by kind: 0 is the outfit composition fragment, 1 the currency picker, 2 the ideas screen, 3
 * the items screen, and any other value the search timeline fragment. For kinds 2 and 3 the list
 * is refreshed at once only when that activity is the one ActivityHolder records as current;
 * otherwise only a flag is set on the activity.
 */
package app.callbacks;

import appstate.ActivityHolder;
import io.realm.RealmChangeListener;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;
import tech.weldator.simplecloset.feature.CurrencyPickerActivity;
import tech.weldator.simplecloset.feature.IdeasActivity;
import tech.weldator.simplecloset.feature.ItemsActivity;
import tech.weldator.simplecloset.feature.SearchTimelineFragment;

public final class RealmRefreshListener
implements RealmChangeListener {
    /**
     * Picks both the cast of target and the refresh call; a target of the wrong type for its kind
     * throws ClassCastException only when a change arrives.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onChange(Object object) {
        switch (this.kind) {
            case 0: {
                ComposeOutfitFragment fragment = (ComposeOutfitFragment) this.target;
                // Passes false, while ViewRefreshRunnable calls refreshViews(true) on the same
                // fragment type.
                fragment.refreshViews(false);
                return;
            }
            case 1: {
                CurrencyPickerActivity activity = (CurrencyPickerActivity) this.target;
                activity.refreshCurrencyList();
                return;
            }
            case 2: {
                IdeasActivity activity = (IdeasActivity) this.target;
                // Reload right away only while the screen is in front, otherwise mark it for later
                if (!Intrinsics.areEqual(ActivityHolder.currentActivity, activity)) {
                    activity.setFirstLoad(true);
                } else {
                    activity.refreshList();
                }
                return;
            }
            case 3: {
                ItemsActivity activity = (ItemsActivity) this.target;
                // Same foreground check as kind 2, but it sets the needs-load flag instead of
                // first-load.
                if (!Intrinsics.areEqual(ActivityHolder.currentActivity, activity)) {
                    activity.setNeedsLoad(true);
                } else {
                    activity.refreshList();
                }
                return;
            }
            default: {
                SearchTimelineFragment fragment = (SearchTimelineFragment) this.target;
                fragment.reloadTimeline();
                return;
            }
        }
    }

    /**
     * The target comes first and the kind second, the same order as RealmUpdateListener and
     * ViewRefreshRunnable.
     */
    public RealmRefreshListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }
}
