/*
 * Realm write transaction that moves one Item to a new position and shifts the items in between by
 * one step. execute picks the shift direction from the two positions and fetches the affected Item
 * rows. It adjusts each Positioned row with ItemOrderHelper.shiftPosition, sets the moved object
 * to toPosition and passes the combined list to realm.U.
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
import app.model2.Item;
import app.model2.Positioned;

public final class MoveCategoryTransaction implements Realm.Transaction {
    public final int fromPosition;
    public final int toPosition;
    public final y_2 model;


    @Override
    public final void execute(Realm realm) {
        List results;
        int direction;

        if (this.fromPosition < this.toPosition) {
            direction = -1;
            RealmQuery query = realm.X(Item.class);
            query.q(this.fromPosition);
            query.D(this.toPosition);
            results = CollectionsKt.toMutableList(query.n());
        } else {
            direction = 1;
            RealmQuery query2 = realm.X(Item.class);
            query2.s(this.toPosition);
            query2.B(this.fromPosition);
            results = CollectionsKt.toMutableList(query2.n());
        }

        List tags = new ArrayList();

        // Shift every entry between the two positions by one step
        for (y_2 result : (List<y_2>) results) {
            if (!(result instanceof Positioned)) continue;
            Positioned item = (Positioned) result;
            ItemOrderHelper.shiftPosition(item, direction);

            // Rows that are also ColorTag add their tag links to the tags list; a null link result
            // adds nothing.
            if (!(result instanceof ColorTag)) continue;
            RealmResults links = ((ColorTag) result).getTagLinks();
            if (links != null) {
                List ali = CollectionsKt.toList(links);
                if (ali != null) tags.addAll(ali);
            }
        }

        ((Positioned) this.model).setPosition(this.toPosition);

        if (this.model instanceof ColorTag) {
            RealmResults links = ((ColorTag) this.model).getTagLinks();
            if (links != null) {
                List ali = CollectionsKt.toList(links);
                if (ali != null) tags.addAll(ali);
            }
        }

        // The moved object is appended after the shifts, so the list handed to realm.U carries it
        // alongside the shifted rows.
        results.add(this.model);
        realm.U(results);
    }

    /**
     * The arguments are the source position, then the destination position. model must implement
     * Positioned, because execute casts it without a check and would throw ClassCastException
     * otherwise.
     */
    public MoveCategoryTransaction(int i, int i2, y_2 model) {
        this.fromPosition = i;
        this.toPosition = i2;
        this.model = model;
    }
}
