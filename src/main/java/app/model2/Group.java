/*
 * Tag group record used with Realm, holding an id, a name, a position and a type int, with a query
 * for the Tags linked to it by "group.id". The interface accessors forward to getIdValue, setId7,
 * getNameValue, setNameValue, getPositionValue and setPosition6, which read and write those
 * fields. The type field is reached through getCount, getType and setCount.
 */
package app.model2;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class Group extends io.realm.a0_2 implements Positioned, Named, Identified, io.realm.d2_2 {
    public int type;
    public int id;
    public String name;
    public int position;

    /**
     * Builds a Tag query keyed on "group.id" and this group's id. Unlike Album2 and Item, no
     * ordering by position is requested before the result is returned.
     */
    public final RealmResults<Tag> queryItems() {
        Realm realm = getRealm();
        RealmQuery query = realm.X(Tag.class);
        query.h("group.id", getIdValue());
        return query.n().j();
    }

    // The tags of this group: Realm's backlink, read by a query
    public RealmResults<Tag> getBacklinks() {
        return queryItems();
    }

    @Override
    public int getIdValue() {
        return this.id;
    }

    public void setId7(int i) {
        this.id = i;
    }

    @Override
    public String getNameValue() {
        return this.name;
    }

    public void setNameValue(String str) {
        this.name = str;
    }

    @Override
    public int getPositionValue() {
        return this.position;
    }

    public void setPosition6(int i) {
        this.position = i;
    }

    /**
     * The stored type field (the group's TagGroupType value), read under the accessor name count.
     * It changes only through setCount or a constructor.
     */
    @Override
    public int getCount() {
        return this.type;
    }

    public void setCount(int i) {
        this.type = i;
    }

    /** The group's TagGroupType value. */
    public int getType() {
        return this.type;
    }

    /**
     * Chains to the four-argument constructor with id 0, name "", position 0 and type 0.
     */
    public Group() {
        this(0, "", 0, 0);
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
    }

    /**
     * count2 is stored in the type field through setCount, so this argument sets the group's type.
     */
    public Group(int id2, String name2, int position2, int count2) {
        super();
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
        setId7(id2);
        setNameValue(name2);
        setPosition6(position2);
        setCount(count2);
    }

    @Override
    public final int getId() {
        return getIdValue();
    }

    @Override
    public final void setId(int value) {
        setId7(value);
    }

    @Override
    public final String getName() {
        return getNameValue();
    }

    @Override
    public final void setName(String value) {
        setNameValue(value);
    }

    @Override
    public final int getPosition() {
        return getPositionValue();
    }

    @Override
    public final void setPosition(int value) {
        setPosition6(value);
    }
}
