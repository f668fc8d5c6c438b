/*
 * Realm transaction that toggles an item in a closet's active list. A non-negative index removes
 * the entry at that position; a negative index appends the selected item.
 */
package app.callbacks;

import io.realm.Realm;
import app.model2.Closet;
import app.model2.Item2;
import tech.weldator.simplecloset.feature.PackingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PackingItemTransaction implements Realm.Transaction {

    public final int index;
    public final Closet target;
    public final Item2 selectedItem;

    public PackingItemTransaction(int index, Closet target, Item2 selectedItem) {
        this.index = index;
        this.target = target;
        this.selectedItem = selectedItem;
    }

    @Override
    public final void execute(Realm it) {
        int index = this.index;
        Closet target = this.target;
        Item2 selectedItem = this.selectedItem;
        PackingActivity.Companion companion = PackingActivity.Companion;
        Intrinsics.checkNotNullParameter(target, "$target");
        Intrinsics.checkNotNullParameter(selectedItem, "$selectedItem");
        // Removal is by position, so selectedItem is not consulted here and index must lie inside
        // the list. For example, index 0 drops the first entry, while -1 appends.
        if (index >= 0) {
            target.getActiveItems().remove(index);
        } else {
            target.getActiveItems().add(selectedItem);
        }
    }
}
