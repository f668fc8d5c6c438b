/*
 * Reacts to changes in an observed Realm collection by refreshing the calendar fragment it holds,
 * with `kind`, fixed at construction, choosing how: 0 reloads all data through reloadData(false),
 * any other value refreshes only today's items. The results and change set are not read, so every
 * notification triggers the same refresh whatever changed.
 */
package app.callbacks;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.core.base.HomeFragment;
import tech.weldator.simplecloset.feature.CalendarFragment;

public final class CalendarTransaction implements OrderedRealmCollectionChangeListener {
    public final int kind;

    public final CalendarFragment fragment;

    public CalendarTransaction(CalendarFragment calendarFragment, int kind) {
        this.kind = kind;
        this.fragment = calendarFragment;
    }

    @Override // io.realm.OrderedRealmCollectionChangeListener
    public final void onChange(Object results, OrderedCollectionChangeSet changeSet) {
        switch (this.kind) {
            case 0: {
                // Held as its HomeFragment base type; reloadData is still dispatched to any
                // override in the calendar fragment.
                HomeFragment homeFragment = this.fragment;
                CalendarFragment.Companion companion = CalendarFragment.Companion;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                homeFragment.reloadData(false);
                return;
            }
            default: {
                CalendarFragment calendarFragment = this.fragment;
                CalendarFragment.Companion companion = CalendarFragment.Companion;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                calendarFragment.refreshTodayItems();
                return;
            }
        }
    }
}
