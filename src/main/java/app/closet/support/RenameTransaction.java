/*
 * Realm transaction that sets a new name on the model, which must implement Named or the cast
 * throws ClassCastException, and then hands the model to realm.T.
 */
package app.closet.support;

import app.model2.Named;
import app.model2.PinyinName;
import io.realm.Realm;

public final class RenameTransaction implements Realm.Transaction {
    public final io.realm.y_2 model;
    public final String newName;

    @Override
    public final void execute(Realm realm) {
        ((Named)model).setName(newName);
        io.realm.y_2 realmModel = model;

        // For PinyinName models, the pinyin is derived from the new name after it is set, so the
        // two stay consistent.
        if ((realmModel instanceof PinyinName)) {
            String result = storage.AppStorage.toPinyin(newName);
            ((PinyinName)realmModel).setPinyin(result);
            realm.T(realmModel);
        }
        else {
            realm.T(realmModel);
        }
    }

    public RenameTransaction(io.realm.y_2 model, String newName) {
        this.model = model;
        this.newName = newName;
    }
}
