/*
 * Record used with Realm holding an id, a name, a position, an icon string and a count int that
 * doubles as the type. getCount/setCount and getType/setType all read and write the same count
 * field. The interface accessors forward to getIdValue, setId4, getNameValue, setNameValue,
 * getPositionValue and setPosition4.
 */
package app.model2;

import io.realm.RealmObject;
import io.realm.p0_2;

public class Section extends io.realm.a0_2 implements Positioned, Named, Identified, p0_2 {
    public int count;
    public int id;
    public String name;
    public int position;
    public String icon;

    @Override
    public int getCount() {
        return this.count;
    }

    public void setCount(int i) {
        this.count = i;
    }

    /** The measurement's kind, 0 body or 1 clothing (the queries' "type"), held in count. */
    public int getType() {
        return this.count;
    }

    public void setType(int type) {
        this.count = type;
    }

    @Override
    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    @Override
    public int getIdValue() {
        return this.id;
    }

    public void setId4(int i) {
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

    public void setPosition4(int i) {
        this.position = i;
    }

    /**
     * Goes through the five-argument constructor, which ends at id 0, name "" and position 0.
     */
    public Section() {
        this(0, null, 0, 7, null);
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
    }

    /**
     * No constructor sets count or icon, so they keep Java's defaults, 0 and null, until setCount,
     * setType or setIcon is called.
     */
    public Section(int id2, String name2, int position2) {
        super();
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
        setId4(id2);
        setNameValue(name2);
        setPosition4(position2);
    }

    /**
     * Ignores all of its arguments, including the mask i, and always chains to this(0, "", 0).
     */
    public Section(int id2, String name2, int position2, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(0, "", 0);
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
    }

    @Override
    public final int getId() {
        return getIdValue();
    }

    @Override
    public final void setId(int value) {
        setId4(value);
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
        setPosition4(value);
    }
}
