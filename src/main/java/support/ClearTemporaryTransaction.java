package support;

import app.model2.WearLog;
import io.realm.Realm;

/**
 * Clears the records left behind in a closet's realm: trash records whose item is gone (deleting
 * items leaves their trash records in place).
 */
public final class ClearTemporaryTransaction implements Realm.Transaction {
    public static final ClearTemporaryTransaction INSTANCE = new ClearTemporaryTransaction();

    @Override
    public void execute(Realm realm) {
        realm.where(WearLog.class).isNull("item").findAll().deleteAllFromRealm();
    }
}
