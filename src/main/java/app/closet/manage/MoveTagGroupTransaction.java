/*
 * Realm write transaction that moves one Group to a new position and shifts the groups between the
 * two positions by one step. execute chooses the direction, fetches the affected Group rows and
 * shifts each Positioned row through ItemOrderHelper. It then assigns toPosition to the moved
 * object and passes all of them to realm.U.
 */
package app.closet.manage;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.y_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.util.ItemOrderHelper;

import app.model2.ColorTag;
import app.model2.Group;
import app.model2.Positioned;

public final class MoveTagGroupTransaction implements Realm.Transaction {
    public final y_2 model;
    public final int toPosition;
    public final int fromPosition;


    @Override
    public final void execute(Realm realm) {
        List db;
        int direction;

        if (this.fromPosition < this.toPosition) {
            direction = -1;
            RealmQuery x = realm.X(Group.class);
            x.q(this.fromPosition);
            x.D(this.toPosition);
            db = CollectionsKt.toMutableList(x.n());
        } else {
            direction = 1;
            RealmQuery x2 = realm.X(Group.class);
            x2.s(this.toPosition);
            x2.B(this.fromPosition);
            db = CollectionsKt.toMutableList(x2.n());
        }

        List items = new ArrayList();

        // Shift every entry between the two positions by one step
        for (y_2 copy : (List<y_2>) db) {
            if (!(copy instanceof Positioned)) continue;
            Positioned item = (Positioned) copy;
            ItemOrderHelper.shiftPosition(item, direction);

            // Only rows that are also ColorTag contribute their tag links to items; a null link
            // result is skipped.
            if (!(copy instanceof ColorTag)) continue;
            RealmResults links = ((ColorTag) copy).getTagLinks();
            if (links != null) {
                List ali = CollectionsKt.toList(links);
                if (ali != null) items.addAll(ali);
            }
        }

        ((Positioned) model).setPosition(this.toPosition);

        if (model instanceof ColorTag) {
            RealmResults links = ((ColorTag) model).getTagLinks();
            if (links != null) {
                List ali = CollectionsKt.toList(links);
                if (ali != null) items.addAll(ali);
            }
        }

        // The moved group is added last, so realm.U receives it together with the shifted rows.
        db.add(model);
        realm.U(db);
    }

    /**
     * Parameter order is source position, then destination position. The model has to be
     * Positioned, since execute casts it unchecked; the delegate verifies this before
     * constructing.
     */
    public MoveTagGroupTransaction(int i, int i2, y_2 model) {
        this.fromPosition = i;
        this.toPosition = i2;
        this.model = model;
    }
}
