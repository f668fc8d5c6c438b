package app.closet.support;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import app.model2.Category;
import app.model2.HasCategory;
import app.model2.Item;

public final class MoveItemsTransaction implements Realm.Transaction {
    public final RealmObject category;
    public final Category toCategory;
    public final RealmResults<Item> items;

    @Override
    public void execute(final Realm realm) {
        ((HasCategory) category).setCategory(toCategory);
        for (final Item item : items) {
            item.setBrand(toCategory);
        }
    }

    public MoveItemsTransaction(RealmObject category, Category toCategory, RealmResults<Item> items) {
        this.category = category;
        this.toCategory = toCategory;
        this.items = items;
    }
}
