package actions;

import io.realm.Realm;
import io.realm.RealmResults;
import kotlin.jvm.functions.Function0;

/**
 * Kind 1 runs the block held in target; any other kind deletes the results held in target.
 */
public final class BlockTransaction implements Realm.Transaction {
    public final Object target;
    public final int kind;

    public BlockTransaction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 1: {
                ((Function0<?>) target).invoke();
                return;
            }
            default: {
                ((RealmResults<?>) target).deleteAllFromRealm();
                return;
            }
        }
    }
}
