/*
 * Realm change listener that routes a change notification to one of six screens. changeType picks
 * which screen type target is cast to, so the two must match or the cast throws. Each branch
 * decides whether the change warrants a reload, for instance by skipping empty change sets or by
 * reacting to deletions.
 */
package app.callbacks;

import java.util.Objects;

import appinfo.ChangeSetChecker;
import appstate.ActivityHolder;
import io.realm.o_2;
import io.realm.p_2;
import tech.weldator.simplecloset.feature.BodySizeActivity;
import tech.weldator.simplecloset.feature.CalendarFragment;
import tech.weldator.simplecloset.feature.CategorySubListActivity;
import tech.weldator.simplecloset.feature.ClosetFragment;
import tech.weldator.simplecloset.feature.ComposeOutfitActivity;
import tech.weldator.simplecloset.feature.TrashActivity;

public final class RealmChangeDispatcher implements p_2 {
    /**
     * 0 is BodySizeActivity, 1 is CalendarFragment, 2 is CategorySubListActivity, 3 is
     * ClosetFragment and 4 is ComposeOutfitActivity; any other value is TrashActivity.
     */
    public final int changeType;
    public final Object target;

    @Override
    public final void a(Object results, o_2 changeSet) {
        switch(changeType) {
            case 0: {
                BodySizeActivity activity = (BodySizeActivity) target;
                // Reloads only when no refresh is already pending and the change set is not empty.
                if (!activity.isRefreshPending() && !ChangeSetChecker.isEmptyChange(changeSet)) {
                    activity.refreshList();
                }
                return;
            }
            case 1: {
                CalendarFragment fragment = (CalendarFragment) target;
                fragment.reloadData(false);
                return;
            }
            case 2: {
                CategorySubListActivity activity = (CategorySubListActivity) target;
                // Skip the reload while this screen is in front and the change is empty
                if (!Objects.equals(ActivityHolder.currentActivity, activity) || !ChangeSetChecker.isEmptyChange(changeSet)) {
                    activity.reloadData();
                }
                return;
            }
            case 3: {
                ClosetFragment fragment = (ClosetFragment) target;
                // As in case 2, an empty change is ignored only while this fragment is current;
                // otherwise the fragment reloads anyway.
                if (!fragment.isCurrentFragment() || !ChangeSetChecker.isEmptyChange(changeSet)) {
                    fragment.reloadData(false);
                }
                return;
            }
            case 4: {
                ComposeOutfitActivity activity = (ComposeOutfitActivity) target;
                int[] deletions = ((io.realm.internal.o_2) changeSet).d();
                // When there are deletions, the deleted items are removed and the items refreshed,
                // but only if the outfit held a deleted item. A change with no deletions always
                // refreshes.
                if (deletions.length != 0) {
                    if (activity.containsDeletedItems()) {
                        activity.removeDeletedItems();
                        activity.refreshItems();
                    }
                } else {
                    activity.refreshItems();
                }
                return;
            }
            default: {
                TrashActivity activity = (TrashActivity) target;
                activity.loadData(false);
                return;
            }
        }
    }

    public RealmChangeDispatcher(Object target, int changeType) {
        this.changeType = changeType;
        this.target = target;
    }
}
