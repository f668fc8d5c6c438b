/*
 * Realm transaction that puts a category under a new Subcategory and points every item in the
 * results at that same Subcategory through setBrand.
 */
package app.closet.support;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import app.model2.Item;
import app.model2.Item2;
import app.model2.Subcategory;

public final class MoveItemsTransaction implements Realm.Transaction {
    public final RealmObject category;
    public final Subcategory toCategory;
    public final RealmResults<Item2> items;

    /**
     * The category field is cast to Item at run time, so any other RealmObject throws
     * ClassCastException here.
     */
    @Override
    public void execute(final Realm realm) {
        ((Item) category).setCategory(toCategory);
        for (final Item2 item : items) {
            item.setBrand(toCategory);
        }
    }

    public MoveItemsTransaction(RealmObject category, Subcategory toCategory, RealmResults items) {
        this.category = category;
        this.toCategory = toCategory;
        this.items = items;
    }
}
