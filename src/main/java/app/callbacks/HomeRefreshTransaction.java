/*
 * Reloads the held calendar fragment through reloadData(false) whenever an observed Realm
 * collection changes. The kind 0 branch and the default branch run the same reload, so `kind` does
 * not change behaviour, and the results and change set are never read.
 */
package app.callbacks;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.core.base.HomeFragment;
import tech.weldator.simplecloset.feature.CalendarFragment;

public final class HomeRefreshTransaction implements OrderedRealmCollectionChangeListener {
    public final int kind;

    public final CalendarFragment fragment;

    public HomeRefreshTransaction(CalendarFragment calendarFragment, int kind) {
        this.kind = kind;
        this.fragment = calendarFragment;
    }

    @Override // io.realm.OrderedRealmCollectionChangeListener
    public final void onChange(Object results, OrderedCollectionChangeSet changeSet) {
        switch (this.kind) {
            case 0: {
                HomeFragment homeFragment = this.fragment;
                CalendarFragment.Companion companion = CalendarFragment.Companion;
                // The null check runs at notification time, so a null fragment passed to the
                // constructor fails only on the first change.
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                homeFragment.reloadData(false);
                return;
            }
            default: {
                HomeFragment homeFragment = this.fragment;
                CalendarFragment.Companion companion = CalendarFragment.Companion;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                homeFragment.reloadData(false);
                return;
            }
        }
    }
}
