package io.realm;

import java.util.Collections;

/**
 * Stand-in for Realm's RealmObject, the base class of the models. A managed object is an instance
 * of its class's proxy subclass, kept by the store of its Realm; an unmanaged one is a plain
 * object. R8 names: v1 = deleteFromRealm, y1 = isValid, w1 = getRealm.
 */
public abstract class RealmObject implements y_2 {
    transient RealmStore realmStore;
    transient BaseRealm realmOwner;

    void bind(RealmStore store, BaseRealm realm) {
        realmStore = store;
        realmOwner = realm;
    }

    /** The Realm this object belongs to: the instance that made it, or an open one of its file on this thread. */
    public final BaseRealm getBaseRealm() {
        if (realmStore == null) {
            return null;
        }
        if (realmOwner != null && !realmOwner.isClosed() && realmOwner.store == realmStore && realmOwner.thread == Thread.currentThread()) {
            return realmOwner;
        }
        realmOwner = Realm.instanceFor(realmStore);
        return realmOwner;
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean isManaged() {
        return realmStore != null;
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    /** Null for an unmanaged object, as Realm answers. */
    public final s_2 getRealm() {
        return (s_2) getBaseRealm();
    }

    public final s_2 w1() {
        return getRealm();
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    public final void removeChangeListener(RealmChangeListener<?> listener) {
        if (realmStore != null) {
            realmStore.removeObjectListener(this, listener);
        }
    }

    public final void removeAllChangeListeners() {
        removeAllChangeListeners(this);
    }

    public static boolean isValid(RealmModel object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).realmStore == null) {
            return object != null;
        }
        RealmStore store = ((RealmObject) object).realmStore;
        return store.alive && store.isManaged(object);
    }

    /** The decompiled callers pass any object; a non-model is answered as Realm answers an unmanaged one. */
    public static boolean y1(Object object) {
        return object instanceof RealmModel ? isValid((RealmModel) object) : object != null;
    }

    public static void deleteFromRealm(RealmModel object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmObject model = (RealmObject) object;
        if (!model.realmStore.isManaged(object)) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        BaseRealm realm = model.getBaseRealm();
        if (realm != null) {
            realm.checkInTransaction();
        }
        model.realmStore.delete(Collections.singletonList(object));
    }

    public static void v1(Object object) {
        if (!(object instanceof RealmModel)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        deleteFromRealm((RealmModel) object);
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (!(object instanceof RealmObject) || ((RealmObject) object).realmStore == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        RealmObject model = (RealmObject) object;
        model.realmStore.addObjectListener(object, listener, model.getBaseRealm());
    }

    public static <E extends RealmModel> void removeAllChangeListeners(E object) {
        if (object instanceof RealmObject && ((RealmObject) object).realmStore != null) {
            ((RealmObject) object).realmStore.removeObjectListener(object, null);
        }
    }
}
