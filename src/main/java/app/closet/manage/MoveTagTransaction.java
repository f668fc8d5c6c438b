/*
 * Realm write transaction that moves one Tag to a new position and shifts the tags in between by
 * one step. execute derives the direction from the two positions and queries the affected Tag
 * rows. It shifts each Positioned row with ItemOrderHelper, sets the moved tag to toPosition and
 * passes the full list to realm.U.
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
import app.model2.Positioned;
import app.model2.Tag;

public final class MoveTagTransaction implements Realm.Transaction {
    public final y_2 model;
    public final int toPosition;
    public final int fromPosition;


    @Override
    public final void execute(Realm realm) {
        List aliz;
        int direction;

        if (this.fromPosition < this.toPosition) {
            direction = -1;
            RealmQuery x = realm.X(Tag.class);
            x.q(this.fromPosition);
            x.D(this.toPosition);
            aliz = CollectionsKt.toMutableList(x.n());
        } else {
            direction = 1;
            RealmQuery x2 = realm.X(Tag.class);
            x2.s(this.toPosition);
            x2.B(this.fromPosition);
            aliz = CollectionsKt.toMutableList(x2.n());
        }

        List items = new ArrayList();

        // Shift every entry between the two positions by one step
        for (y_2 copy : (List<y_2>) aliz) {
            if (!(copy instanceof Positioned)) continue;
            Positioned item = (Positioned) copy;
            ItemOrderHelper.shiftPosition(item, direction);

            // A row that is also a ColorTag adds its non-null tag links to items.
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

        // The moved tag is appended after the loop, so realm.U gets it along with every shifted
        // row.
        aliz.add(model);
        realm.U(aliz);
    }

    /**
     * The arguments are the source position, then the destination position. A model that is not
     * Positioned fails the unchecked cast in execute with ClassCastException.
     */
    public MoveTagTransaction(int i, int i2, y_2 model) {
        this.fromPosition = i;
        this.toPosition = i2;
        this.model = model;
    }
}
