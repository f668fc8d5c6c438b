/*
 * Reacts to changes in a Realm query result for one screen picked by kind. The calendar, closet
 * and stylebook fragments reload through HomeFragment.reloadData(false). The category sub-list,
 * idea composer and diary detail screens use their own methods. Kinds 3 and 4 inspect the change
 * set's deletion indices to choose between reloading and handling removed objects. A target whose
 * type does not match its kind throws ClassCastException when a change arrives.
 */
package app.callbacks;

import appstate.ActivityHolder;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.core.base.HomeFragment;
import tech.weldator.simplecloset.feature.CalendarFragment;
import tech.weldator.simplecloset.feature.CategorySubListActivity;
import tech.weldator.simplecloset.feature.ClosetFragment;
import tech.weldator.simplecloset.feature.ComposeIdeaActivity;
import tech.weldator.simplecloset.feature.DiaryDetailActivity;
import tech.weldator.simplecloset.feature.StylebookFragment;

public final class RealmUpdateListener
implements OrderedRealmCollectionChangeListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onChange(Object object, OrderedCollectionChangeSet changeSet) {
        switch (this.kind) {
            case 0: {
                // Cast to CalendarFragment but used only through HomeFragment's reloadData.
                HomeFragment fragment = (CalendarFragment) this.target;
                fragment.reloadData(false);
                return;
            }
            case 1: {
                CategorySubListActivity activity = (CategorySubListActivity) this.target;
                // Reloads only when this activity is not the one ActivityHolder records as
                // current; while it is current, the change causes no reload here.
                if (!Intrinsics.areEqual(ActivityHolder.currentActivity, activity)) {
                    activity.reloadData();
                }
                return;
            }
            case 2: {
                HomeFragment fragment = (ClosetFragment) this.target;
                // No reload happens while the closet is in edit mode.
                if (!fragment.isEditMode()) {
                    fragment.reloadData(false);
                }
                return;
            }
            case 3: {
                ComposeIdeaActivity activity = (ComposeIdeaActivity) this.target;
                int[] deletions = changeSet.getDeletions();
                // When there are deletions, a reload happens only if the activity reports deleted
                // items, which are removed first; a change with no deletions always reloads.
                // Example: deletion indices [2] with no deleted items reported leads to no reload.
                if (deletions.length != 0) {
                    if (activity.hasDeletedItems()) {
                        activity.removeDeletedItems();
                        activity.reloadData();
                    }
                } else {
                    activity.reloadData();
                }
                return;
            }
            case 4: {
                DiaryDetailActivity activity = (DiaryDetailActivity) this.target;
                int[] deletions = changeSet.getDeletions();
                // Only deletions trigger anything here; insertions and modifications are ignored.
                if (deletions.length != 0) {
                    activity.handleDeletion();
                }
                return;
            }
            default: {
                HomeFragment fragment = (StylebookFragment) this.target;
                fragment.reloadData(false);
                return;
            }
        }
    }

    public RealmUpdateListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }
}
