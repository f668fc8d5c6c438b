/*
 * Keeps one open, reference-counted s_2 per file path and thread, which getInstance hands out and
 * forget drops. getDefaultInstance always builds a fresh default configuration, because no default
 * configuration can be set here.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's Realm. Every instance handed out is an s_2 (the R8 name the code also uses),
 * so it fits both names. getInstance returns this thread's open instance of the file when there is
 * one (counted; close() undoes one getInstance). R8 names: X = where, E = executeTransaction,
 * T/I = copyToRealmOrUpdate of one object, U/J = copyToRealmOrUpdate of many, D = copyToRealm,
 * A/V = refresh, B = executeTransaction or addChangeListener, W = removeChangeListener.
 */
public abstract class Realm extends a_2 {
    private static final ThreadLocal<Map<String, s_2>> INSTANCES = ThreadLocal.withInitial(HashMap::new);
    static Context applicationContext;

    Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** Realm.Transaction: the work of a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static s_2 getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(new RealmConfiguration.Builder().build());
    }

    public static s_2 getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, s_2> open = INSTANCES.get();
        s_2 realm = open.get(configuration.getPath());
        if (realm != null && !realm.isClosed()) {
            realm.refCount++;
            return realm;
        }
        realm = new s_2(configuration);
        open.put(configuration.getPath(), realm);
        return realm;
    }

    static void forget(BaseRealm realm) {
        Map<String, s_2> open = INSTANCES.get();
        if (open.get(realm.getPath()) == realm) {
            open.remove(realm.getPath());
        }
    }

    /** An open instance of the store's file for this thread, opened if there is none. */
    static s_2 instanceFor(RealmStore store) {
        s_2 realm = INSTANCES.get().get(store.path);
        if (realm != null && !realm.isClosed() && realm.store == store) {
            return realm;
        }
        synchronized (RealmStore.class) {
            for (BaseRealm r : store.instances) {
                if (r instanceof s_2 && !r.isClosed() && r.thread == Thread.currentThread()) {
                    return (s_2) r;
                }
            }
        }
        return store.alive ? getInstance(store.configuration) : null;
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.deleteFile(configuration);
    }

    // ---- queries ----

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    public <E> RealmQuery<E> X(Class<E> clazz) {
        return where(clazz);
    }

    // ---- transactions ----

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            } else {
                Log.w("REALM_JAVA", "Could not cancel transaction, not currently in a transaction.");
            }
            throw e;
        }
    }

    public void E(Transaction transaction) {
        executeTransaction(transaction);
    }

    public void B(Transaction transaction) {
        executeTransaction(transaction);
    }

    /**
     * Runs the transaction later: on this thread's Looper when it has one (as Realm hands results
     * back to it), else on a thread of its own with its own instance.
     */
    public void executeTransactionAsync(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        RealmConfiguration configuration = getConfiguration();
        Looper looper = Looper.myLooper();
        // On a Looper thread the work runs later on that same thread, unlike Realm, which runs an
        // async transaction on a background thread. This stub also returns nothing, where Realm
        // returns a RealmAsyncTask that can cancel it.
        if (looper != null) {
            new Handler(looper).post(() -> {
                s_2 realm = getInstance(configuration);
                try {
                    realm.executeTransaction(transaction);
                } finally {
                    realm.close();
                }
            });
        } else {
            Thread worker = new Thread(() -> {
                s_2 realm = getInstance(configuration);
                try {
                    realm.executeTransaction(transaction);
                } catch (Throwable e) {
                    Log.e("REALM_JAVA", "Async transaction failed", e);
                } finally {
                    realm.close();
                }
            }, "RealmAsyncTransaction");
            worker.start();
        }
    }

    // ---- writing objects ----

    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        checkInTransaction();
        java.lang.reflect.Field pk = RealmStore.primaryKey(clazz);
        if (pk == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key");
        }
        if (store.findByPrimaryKey(clazz, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        Object object = store.create(clazz, this);
        RealmStore.set(pk, object, primaryKeyValue);
        return clazz.cast(object);
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkIfValid();
        checkInTransaction();
        return (E) store.copy(object, update, this, new IdentityHashMap<>());
    }

    private <E> List<E> copyAll(Iterable<E> objects, boolean update) {
        List<E> out = new ArrayList<>();
        if (objects == null) {
            return out;
        }
        for (E object : new ArrayList<>(toList(objects))) {
            out.add(copy(object, update));
        }
        return out;
    }

    private static <E> Collection<E> toList(Iterable<E> objects) {
        if (objects instanceof Collection) {
            return (Collection<E>) objects;
        }
        List<E> list = new ArrayList<>();
        for (E e : objects) {
            list.add(e);
        }
        return list;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copyAll(objects, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copyAll(objects, true);
    }

    public void insert(RealmModel object) {
        copy(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        copyAll(objects, false);
    }

    public void insertOrUpdate(RealmModel object) {
        copy(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        copyAll(objects, true);
    }

    public <E extends RealmModel> E D(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> E T(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> E I(E object) {
        return copy(object, true);
    }

    public <E> List<E> U(Iterable<E> objects) {
        return copyAll(objects, true);
    }

    public <E> List<E> J(Iterable<E> objects) {
        return copyAll(objects, true);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        checkInTransaction();
        store.delete(store.table(clazz));
    }

    // ---- listeners ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addChangeListener(RealmChangeListener<? super s_2> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        checkIfValid();
        // No Looper check is made here, unlike Realm, which throws IllegalStateException when a
        // listener is added on a thread without a Looper.
        listeners.add((RealmChangeListener) listener);
    }

    public void B(RealmChangeListener<? super s_2> listener) {
        addChangeListener(listener);
    }

    public void removeChangeListener(RealmChangeListener<? super s_2> listener) {
        // A null listener is ignored here, unlike Realm, which throws IllegalArgumentException.
        listeners.remove(listener);
    }

    public void W(RealmChangeListener<? super s_2> listener) {
        removeChangeListener(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    public void A() {
        refresh();
    }

    public void V() {
        refresh();
    }
}
