/*
 * Creates and stores one new Album2 record with the given name inside a Realm transaction. The
 * instance is picked through a class switch with a reflective fallback. It is then filled through
 * whichever of the Identified, Named, Positioned and PinyinName interfaces it implements, with id
 * and position each one more than the table's current maximum. Any failure, including checked
 * reflection exceptions, leaves execute unchanged.
 */
package app.callbacks;

import java.lang.reflect.Constructor;

import storage.AppStorage;
import app.model2.Album2;
import app.model2.Identified;
import app.model2.Named;
import app.model2.Occasion;
import app.model2.PinyinName;
import app.model2.Positioned;
import app.model2.Subcategory;
import io.realm.Realm;
import io.realm.RealmModel;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.utils.DBHelper;

public final class CategoryInsertTransaction implements Realm.Transaction {
    public final String name;

    public CategoryInsertTransaction(String str) {
        this.name = str;
    }

    @Override
    public final void execute(Realm realm) {
        try {
            Class<? extends RealmModel> modelClass = Album2.class;
            RealmModel instance = null;
            if (Intrinsics.areEqual(modelClass, Subcategory.class)) {
                instance = new Subcategory(0, null, 0, 7, null);
            } else if (Intrinsics.areEqual(modelClass, Occasion.class)) {
                instance = new Occasion(0, null, 0, 7, null);
            } else if (Intrinsics.areEqual(modelClass, Album2.class)) {
                instance = new Album2(0, null, 0, 7, null);
            } else if (Intrinsics.areEqual(modelClass, PinyinName.class)) {
                instance = new PinyinName(0, null, 7);
            } else {
                // Any other model class needs a no-argument constructor that newInstance can call,
                // otherwise the thrown exception is rethrown by the catch below.
                Constructor<?> declaredConstructor = modelClass.getDeclaredConstructor();
                instance = (RealmModel) declaredConstructor.newInstance();
            }
            if(instance instanceof Identified) {
                Identified identified = (Identified)instance;
                DBHelper dbHelper = DBHelper.instance;
                Intrinsics.checkNotNullExpressionValue(realm, "realm");
                // RealmResults.max returns null for an empty table, so the first record gets id 1.
                // With ids 1, 2 and 7 present, the new id is 8.
                Number number = realm.where(modelClass).findAll().max("id");
                identified.setId((number == null ? 0 : number.intValue()) + 1);
            }
            if(instance instanceof Named) {
                Named named = (Named)instance;
                named.setName(name);
            }
            if(instance instanceof Positioned) {
                Positioned positioned = (Positioned)instance;
                DBHelper dbHelper = DBHelper.instance;
                Intrinsics.checkNotNullExpressionValue(realm, "realm");
                // Position follows the same rule as id, so the new record goes after the highest
                // current position: a maximum of 3 gives 4.
                Number number = realm.where(modelClass).findAll().max("position");
                positioned.setPosition((number == null ? 0 : number.intValue()) + 1);
            }
            if(instance instanceof PinyinName) {
                PinyinName pinyinName = (PinyinName)instance;
                String pinyin = AppStorage.toPinyin(name);
                Intrinsics.checkNotNullExpressionValue(pinyin, "toPinyin(name, \"\")");
                pinyinName.setPinyin(pinyin);
            }
            // insertOrUpdate writes the unmanaged instance without returning a managed copy, and
            // it replaces an existing row that has the same primary key.
            realm.insertOrUpdate(instance);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
