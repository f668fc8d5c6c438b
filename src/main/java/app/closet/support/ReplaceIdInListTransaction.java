/*
 * Realm transaction that swaps one id for another inside the comma-separated id string of each
 * Combination in the results.
 */
package app.closet.support;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import app.model2.Combination;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ReplaceIdInListTransaction implements Realm.Transaction {
    public final RealmResults<Combination> items;
    public final String oldId;
    public final String newId;

    // Swaps oldId for newId inside each combination's comma-separated id list.
    @Override
    public void execute(final Realm realm) {
        for (final Combination c : items) {
            final List parts = new ArrayList<>(StringsKt.split(c.getIdsString(), new String[]{","}, false, 0));
            // indexOf finds only the first match, so later duplicates of oldId remain. Every
            // combination must contain oldId, because indexOf gives -1 and set then throws
            // IndexOutOfBoundsException.
            parts.set(parts.indexOf(oldId), newId);
            // Joins the list back with plain commas and no limit, so "a,b,c" with b swapped for x
            // becomes "a,x,c".
            c.setIdsString(CollectionsKt.joinToString(parts, ",", "", "", -1, "...", null));
        }
    }

    public ReplaceIdInListTransaction(RealmResults<Combination> items, String oldId, String newId) {
        this.items = items;
        this.oldId = oldId;
        this.newId = newId;
    }
}
