package io.realm.internal;

import io.realm.BaseRealm;
import io.realm.RealmObject;

/**
 * Stand-in for Realm's RealmObjectProxy: implemented by the managed proxy classes only, so it marks
 * a managed object. The accessors answer the Realm the object belongs to.
 */
public interface RealmObjectProxy {

    /** realmGet$proxyState under its R8 name: here the owning Realm. */
    default BaseRealm p0() {
        return ((RealmObject) this).getBaseRealm();
    }

    default BaseRealm getBaseRealm() {
        return p0();
    }

    default BaseRealm baseRealm() {
        return p0();
    }

    default BaseRealm ownerRealm() {
        return p0();
    }

    default BaseRealm realmInstance() {
        return p0();
    }
}
