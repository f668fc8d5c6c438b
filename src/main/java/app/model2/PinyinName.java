/*
 * Record used with Realm that pairs an id and a name with a pinyin string. The interface accessors
 * getId, setId, getName and setName forward to getIdValue, setId6, getNameValue and setNameValue.
 */
package app.model2;

import io.realm.RealmObject;
import io.realm.r0_2;

public class PinyinName extends io.realm.a0_2 implements Named, Identified, r0_2 {
    public int id;
    public String name;
    public String pinyin;

    @Override
    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String str) {
        this.pinyin = str;
    }

    @Override
    public int getIdValue() {
        return this.id;
    }

    public void setId6(int i) {
        this.id = i;
    }

    @Override
    public String getNameValue() {
        return this.name;
    }

    public void setNameValue(String str) {
        this.name = str;
    }

    /**
     * Mask 7 sets bits 1, 2 and 4, giving id 0, name "" and pinyin "".
     */
    public PinyinName() {
        this(0, null, 7);
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
    }

    public PinyinName(int id2, String name2, String pinyin2) {
        super();
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
        setId6(id2);
        setNameValue(name2);
        setPinyin(pinyin2);
    }

    /**
     * Bits 1 and 2 replace id2 with 0 and name2 with "". Bit 4 makes pinyin ""; without it, pinyin
     * is null. Example: mask 3 gives id 0, name "" and pinyin null.
     */
    public PinyinName(int id2, String name2, int i) {
        this((i & 1) != 0 ? 0 : id2, (i & 2) != 0 ? "" : name2, (i & 4) == 0 ? null : "");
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
        setId6(value);
    }

    @Override
    public final String getName() {
        return getNameValue();
    }

    @Override
    public final void setName(String value) {
        setNameValue(value);
    }
}
