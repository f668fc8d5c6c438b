/*
 * Backs a manage-options screen that lists the tags of one group and saves drag reordering of
 * them. reloadItems queries the group's tags, registers a change handler and turns each tag into a
 * ManageOptionModel for updateItems. onItemMoved turns two list indices into stored positions and
 * passes the move to MoveTagTransaction on the current Realm.
 */
package app.closet.manage;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.q_2;
import io.realm.y_2;

import java.util.ArrayList;

import collections.CollectionUtils;
import app.model2.Group;
import app.model2.Positioned;
import app.model2.Tag;

import app.util.StorageHelpers;

import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.utils.DBHelper;

public final class ItemOptionsDelegate extends ManageOptionsDelegate {
    public final Group parent;
    public DelegateChangeHandler listener;
    public RealmResults<Tag> items;

    @Override
    public final void onItemMoved(int i, int i2) {
        Tag target = (Tag) ((ManageOptionModel) getList().get(i)).target;
        Tag target2 = (Tag) ((ManageOptionModel) getList().get(i2)).target;
        DBHelper companion = DBHelper.INSTANCE;
        int step = target.getPositionValue();
        int i3 = target2.getPositionValue();
        Realm realm = companion.getCurrentRealm();
        if (step != i3) {
            y_2 queryValue = (y_2) StorageHelpers.INSTANCE.queryValue(step, realm.X(Tag.class), "position");
            if (!(queryValue instanceof Positioned)) {
                throw new IllegalArgumentException("The target is not movable");
            }
            realm.E(new MoveTagTransaction(step, i3, queryValue));
        }
    }

    @Override
    public final void reloadItems() {
        items = parent.queryItems();
        listener = new DelegateChangeHandler(this, 2);
        items.l(listener);
        RealmResults<Tag> p1 = items;

        ArrayList<ManageOptionModel> accumulate = new ArrayList<>(
                CollectionUtils.sizeOrDefault(p1, 10));
        int counter = 0;
        for (Tag finding : p1) {
            int accu = counter;
            counter = accu + 1;
            Tag target = finding;
            String title = target.getNameValue();
            q_2 p1a = items;
            int p2 = p1a.size();
            // The row index and total size go to getCornerType; for two tags the calls are (0,2)
            // and (1,2).
            accumulate.add(new ManageOptionModel(title, target, getCornerType(accu, p2), 4));
        }
        updateItems(accumulate);
    }

    public ItemOptionsDelegate(Context context, Group parent) {
        super(context);
        this.parent = parent;
    }
}
