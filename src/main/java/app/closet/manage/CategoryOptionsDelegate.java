/*
 * Backs a manage-options screen that lists the items of one subcategory and saves drag reordering.
 * reloadItems fetches the subcategory's item results, attaches a change listener and turns each
 * item into a ManageOptionModel for updateItems. onItemMoved maps two list indices to stored
 * positions and hands the move to MoveCategoryTransaction through the current Realm.
 */
package app.closet.manage;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.q_2;
import io.realm.y_2;

import java.util.ArrayList;

import collections.CollectionUtils;
import emptyview.EmptyViewConfig;
import app.model2.Item;
import app.model2.Positioned;
import app.model2.Subcategory;

import app.util.StorageHelpers;

import tech.weldator.simplecloset.enums.EmptyViewType;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.utils.DBHelper;

public final class CategoryOptionsDelegate extends ManageOptionsDelegate {
    public final Subcategory category;
    public OptionsChangeListener listener;
    public RealmResults<Item> items;

    @Override
    public final void onItemMoved(int i, int i2) {
        Item target = (Item) ((ManageOptionModel) getList().get(i)).target;
        Item target2 = (Item) ((ManageOptionModel) getList().get(i2)).target;
        DBHelper companion = DBHelper.INSTANCE;
        int step = target.getPositionValue();
        int i3 = target2.getPositionValue();
        Realm realm = companion.getCurrentRealm();
        if (step != i3) {
            y_2 queryValue = (y_2) StorageHelpers.INSTANCE.queryValue(step, realm.X(Item.class), "position");
            if (!(queryValue instanceof Positioned)) {
                throw new IllegalArgumentException("The target is not movable");
            }
            realm.E(new MoveCategoryTransaction(step, i3, queryValue));
        }
    }

    @Override
    public final void reloadItems() {
        RealmResults<Item> items = category.getSubcategoryItems();
        if (items != null) {
            this.items = items;
            OptionsChangeListener listener = new OptionsChangeListener(this, 1);
            this.listener = listener;
            items.l(listener);
            RealmResults<Item> itemList = this.items;
            ArrayList<ManageOptionModel> accumulate = new ArrayList<>(CollectionUtils.sizeOrDefault(itemList, 10));
            int index = 0;
            for (Item finding : itemList) {
                int accu = index;
                index = accu + 1;
                Item target = (Item) finding;
                String title = target.getNameValue();
                q_2 p1 = items;
                int p2 = p1.size();
                // getCornerType gets the row index and the total count, so three items give the
                // calls (0,3), (1,3) and (2,3).
                accumulate.add(new ManageOptionModel(title, target, getCornerType(accu, p2), 4));
            }
            updateItems(accumulate);
        }
    }

    @Override
    public final EmptyViewConfig createEmptyViewData() {
        return new EmptyViewConfig(EmptyViewType.Option, true, null, null);
    }

    public CategoryOptionsDelegate(Context context, Subcategory category) {
        super(context);
        this.category = category;
    }
}
