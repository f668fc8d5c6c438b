/*
 * Backs a manage-options screen that lists the tag groups of one TagGroupType and saves drag
 * reordering. reloadItems queries groups by the type's value through DBHelper, registers a
 * RealmChangeHandler and maps each group to a ManageOptionModel for updateItems. onItemMoved
 * resolves the two rows to stored positions and passes the move to MoveTagGroupTransaction on the
 * current Realm.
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

import app.util.StorageHelpers;

import tech.weldator.simplecloset.enums.TagGroupType;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.utils.DBHelper;

public final class TagGroupOptionsDelegate extends ManageOptionsDelegate {
    /**
     * This field is mutable and read on every reloadItems call, so a new value takes effect at the
     * next reload.
     */
    public TagGroupType type;
    public RealmChangeHandler listener;
    public RealmResults<Group> items;

    @Override
    public final void onItemMoved(int fromIndex, int toIndex) {
        Group target = (Group) ((ManageOptionModel) getList().get(fromIndex)).target;
        Group target2 = (Group) ((ManageOptionModel) getList().get(toIndex)).target;

        DBHelper companion = DBHelper.INSTANCE;
        int step = target.getPositionValue();
        int i3 = target2.getPositionValue();
        Realm realm = companion.getCurrentRealm();
        if (step != i3) {
            y_2 queryValue = (y_2) StorageHelpers.INSTANCE.queryValue(
                    step, realm.X(Group.class), "position");
            if (!(queryValue instanceof Positioned)) {
                throw new IllegalArgumentException("The target is not movable");
            }
            realm.E(new MoveTagGroupTransaction(step, i3, queryValue));
        }
    }

    @Override
    public final void reloadItems() {
        items = DBHelper.instance.queryTagGroupsOfType(type.getValue());
        listener = new RealmChangeHandler(this, 2);
        items.l(listener);

        RealmResults<Group> groups = items;
        ArrayList<ManageOptionModel> accumulate = new ArrayList<>(
                CollectionUtils.sizeOrDefault(groups, 10));
        int i = 0;
        for (Group finding : groups) {
            int i2 = i;
            i = i2 + 1;
            Group target = finding;
            String title = target.getNameValue();
            q_2 p1 = this.items;
            int p2 = p1.size();
            // The corner type depends on the row's index and the list size, for example (0,4) for
            // the first of four groups and (3,4) for the last.
            accumulate.add(new ManageOptionModel(title, target, getCornerType(i2, p2), 4));
        }
        updateItems(accumulate);
    }

    public TagGroupOptionsDelegate(Context context, TagGroupType type) {
        super(context);
        this.type = type;
    }
}
