package support;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Deletes the results it holds (the orphan events of DBHelper.cleanupOrphanEvents, kind 1).
 */
public final class DeleteTransaction implements Realm.Transaction {
    public final RealmResults<?> results;
    public final int kind;

    public DeleteTransaction(RealmResults<?> results, int kind) {
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        results.deleteAllFromRealm();
    }
}
