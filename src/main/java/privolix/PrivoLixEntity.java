/*
 * Stored form of a label, keeping the direction as an int and the item as an id. toModel copies
 * the coordinates into a new PrivoLix, maps the int back through LabelDirection and fetches the
 * item from the current Realm.
 */
package privolix;

import io.realm.RealmQuery;

import app.model2.Item2;

import app.util.StorageHelpers;

import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.vendors.privolix.LabelDirection;

public final class PrivoLixEntity {
    public float x;
    public float y;
    public float relativeX;
    public float relativeY;
    public int direction;
    public int itemId;

    /**
     * Starts as Normal, matching the PrivoLix default.
     */
    public PrivoLixEntity() {
        this.direction = LabelDirection.Normal.getValue();
    }

    public final PrivoLix toModel() {
        PrivoLix model = new PrivoLix();
        model.x = this.x;
        model.y = this.y;
        model.relativeX = this.relativeX;
        model.relativeY = this.relativeY;
        model.direction = LabelDirection.Companion.fromValue(this.direction);
        // An id of zero or less leaves item null without querying; otherwise the Item2 whose id
        // field matches is looked up.
        if (this.itemId > 0) {
            RealmQuery query = DBHelper.INSTANCE.getCurrentRealm().where(Item2.class);
            model.item = (Item2) StorageHelpers.INSTANCE.queryValue(this.itemId, query, "id");
        }

        return model;
    }
}
