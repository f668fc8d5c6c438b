package app.closet.support;

import app.model2.Category;
import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Runs as a Realm transaction with the closet exactly as passed in.
 */
public final class ReplaceClosetTransaction implements Realm.Transaction {
    public final int mode;
    public final Category closet;

    // Mode 0 runs the static RealmObject operation on the closet, any other mode the Realm one.
    @Override
    public void execute(final Realm realm) {
        switch (mode) {
            case 0: {
                RealmObject.v1(closet);
                return;
            }
            default: {
                realm.T(closet);
                return;
            }
        }
    }

    /**
     * Only 0 is distinguished; every other mode value takes the same default branch.
     */
    public ReplaceClosetTransaction(Category closet, int mode) {
        this.mode = mode;
        this.closet = closet;
    }
}
