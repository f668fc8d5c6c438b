/*
 * Stores one tag as an int id and a name, read through a() and d() and written through the
 * realmSet$ methods.
 */
package app.model2;

import io.realm.b1_2;

public class Tag2 extends io.realm.a0_2 implements Named2, Identified, b1_2 {

    public int id;

    public String name;

    /**
     * Starts with id 0 and an empty name.
     */
    public Tag2() {
        this.realmSet$id(0);
        this.realmSet$name("");
    }

    /**
     * Always returns null; no field backs it.
     */
    @Override
    public byte[] h() {
        return null;
    }

    @Override
    public final int getId() {
        return this.a();
    }

    @Override
    public final void setId(int value) {
        this.realmSet$id(value);
    }

    @Override
    public final String getName2() {
        return this.d();
    }


    @Override
    public int a() {
        return this.id;
    }

    @Override
    public String d() {
        return this.name;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }
}
