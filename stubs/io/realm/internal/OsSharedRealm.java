package io.realm.internal;

import io.realm.BaseRealm;

/** Stand-in for Realm's OsSharedRealm: the transaction calls the code makes on realm.f / sharedRealm. */
public final class OsSharedRealm {
    private final BaseRealm realm;

    public OsSharedRealm(BaseRealm realm) {
        this.realm = realm;
    }

    public void beginTransaction() {
        realm.beginTransaction();
    }

    public void commitTransaction() {
        realm.commitTransaction();
    }

    public void cancelTransaction() {
        realm.cancelTransaction();
    }

    public boolean isInTransaction() {
        return realm.isInTransaction();
    }
}
