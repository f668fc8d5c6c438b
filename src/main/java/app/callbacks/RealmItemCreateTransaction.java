/*
 * Adds one new Subcategory with the given name inside a realm transaction. The object is built
 * first. Then each interface it implements fills in its part: the id and position go one past the
 * value read for that field, the name is set, and a pinyin form of the name is stored when the
 * object supports it. Any failure is rethrown unchanged to the caller of d.
 */
package app.callbacks;

import java.util.Objects;

import storage.AppStorage;
import app.model2.Album2;
import app.model2.Identified;
import app.model2.Named;
import app.model2.Occasion;
import app.model2.PinyinName;
import app.model2.Positioned;
import app.model2.Subcategory;
import tech.weldator.simplecloset.utils.DBHelper;
import kotlin.jvm.internal.Intrinsics;

public final class RealmItemCreateTransaction implements io.realm.s_2.a_2 {
    public final void d(io.realm.s_2 realm) {
        try {
            // The class is compared with itself, so this test is true and a Subcategory is built
            // from the first branch.
            boolean bl = Objects.equals(Subcategory.class, Subcategory.class);
            int n = 0;
            io.realm.y_2 object;
            if (bl) {
                object = new Subcategory(0, null, 0, 7, null);
            } else {
                if (Objects.equals(Subcategory.class, Occasion.class)) {
                    object = new Occasion(0, null, 0, 7, null);
                } else {
                    boolean bl2 = Objects.equals(Subcategory.class, Album2.class);
                    if (bl2) {
                        object = new Album2(0, null, 0, 7, null);
                    } else {
                        boolean bl3 = Objects.equals(Subcategory.class, PinyinName.class);
                        if (bl3) {
                            object = new PinyinName(0, null, 7);
                        } else {
                            object = (io.realm.y_2)Subcategory.class.getDeclaredConstructor().newInstance();
                        }
                    }
                }
            }
            // New rows get the next free id and position.
            if (object instanceof Identified) {
                Identified identified = (Identified)object;
                DBHelper dbHelper = DBHelper.instance;
                Intrinsics.checkNotNullExpressionValue(realm, "realm");
                // A null read counts as 0, so the first row gets id 1; a read of 5 gives id 6.
                Number number = realm.X(Subcategory.class).n().i("id");
                int n2 = number == null ? 0 : number.intValue();
                identified.setId(n2 + 1);
            }
            if (object instanceof Named) {
                ((Named)object).setName(this.name);
            }
            if (object instanceof Positioned) {
                Positioned positioned = (Positioned)object;
                DBHelper dbHelper = DBHelper.instance;
                Intrinsics.checkNotNullExpressionValue(realm, "realm");
                Number number = realm.X(Subcategory.class).n().i("position");
                // Position works the same way: null gives position 1, and a read of 9 gives 10.
                int n3 = number == null ? n : number.intValue();
                positioned.setPosition(n3 + 1);
            }
            if (object instanceof PinyinName) {
                PinyinName pinyinName = (PinyinName)object;
                // The pinyin is taken from the same name that was just set, so the name and its
                // pinyin agree.
                String string = AppStorage.toPinyin(this.name);
                Intrinsics.checkNotNullExpressionValue((Object)string, "toPinyin(name, \"\")");
                Objects.requireNonNull(pinyinName);
                pinyinName.setPinyin(string);
            }
            realm.T(object);
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw statement is never reached; it only lets the
            // compiler treat the catch block as ending.
            throw RealmItemCreateTransaction.rethrow(throwable);
        }
    }

    public RealmItemCreateTransaction(String string) {
        this.name = string;
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // even though d declares no checked exceptions.
        throw (T)throwable;
    }

    public final String name;
}
