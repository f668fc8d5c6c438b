/*
 * Realm transaction that builds a Group from the given name and kind. It gives the Group an id one
 * above the number read for the id field and a position one above the number StorageHelpers
 * returns for position.
 */
package app.closet.support;

import app.model2.Group;
import io.realm.Realm;
import app.util.StorageHelpers;

public final class AddNamedItemTransaction implements Realm.Transaction {
    public final String name;
    public final int kind;

    @Override
    public final void execute(Realm it) {
        int i;
        int i2;
        // The new entry takes the next id and is placed after the last position
        Number maxIdExisting = it.X(Group.class).n().i("id");
        int i3 = 0;

        // A null id result counts as 0, so the id becomes 1; a result of 7 gives id 8.
        if (maxIdExisting == null) {
            i = 0;
        }
        else {
            i = maxIdExisting.intValue();
        }

        i2 = i + 1;

        Number maxPosition = StorageHelpers.INSTANCE.getNumberForClosetPackage(it, Group.class, "position");

        // The same null-as-zero rule applies to position: null gives position 1, and 4 gives 5.
        if (maxPosition == null) {
            i3 = 0;
        }
        else {
            i3 = maxPosition.intValue();
        }

        it.T(new Group(i2, name, i3 + 1, kind));
    }

    public AddNamedItemTransaction(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
