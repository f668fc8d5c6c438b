package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import io.realm.internal.OsSharedRealm;

/**
 * Stand-in for Realm's BaseRealm: one open instance of a Realm file on one thread, over the store
 * that all instances of that file share. Transactions lock the store for writing; commit writes it
 * to the file and tells the listeners, on the thread of each listener's Realm (through its Looper
 * when it has one). R8 names: s() = checkIfValid, z() = isInTransaction, f = sharedRealm,
 * d = configuration, k = schema.
 */
public abstract class BaseRealm implements Closeable {
    final RealmStore store;
    final RealmConfiguration configuration;
    final Thread thread;
    final Looper looper;
    int refCount = 1;
    /** The store's change count as this instance sees it: on a Looper thread, moved on by its Looper. */
    volatile int seenMod;
    private boolean closed;
    private boolean inTransaction;
    final List<RealmChangeListener<Object>> listeners = new ArrayList<>();
    public final OsSharedRealm f = new OsSharedRealm(this);
    public final OsSharedRealm sharedRealm = f;
    /** The configuration and the schema under their R8 names, for the code's inlined createObject. */
    public final RealmConfiguration d;
    public final ImmutableRealmSchema k = new ImmutableRealmSchema();

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.d = configuration;
        this.thread = Thread.currentThread();
        this.looper = Looper.myLooper();
        this.store = RealmStore.acquire(configuration, this);
        this.seenMod = store.modCount;
    }

    /** The change count that results of this instance follow; a thread without a Looper always sees the latest. */
    int visibleMod() {
        return looper == null ? store.modCount : seenMod;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void s() {
        checkIfValid();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public boolean z() {
        return isInTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store.begin(this);
        inTransaction = true;
        seenMod = store.modCount;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.commit(this);
        seenMod = store.modCount;
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.cancel();
        seenMod = store.modCount;
    }

    /** Brings this instance's results up to the latest commit. */
    public void refresh() {
        checkIfValid();
        seenMod = store.modCount;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isEmpty() {
        checkIfValid();
        return store.isEmpty();
    }

    public String getPath() {
        return configuration.getPath();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    @Override
    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (closed) {
            return;
        }
        refCount--;
        if (refCount > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        listeners.clear();
        Realm.forget(this);
        store.release(this);
    }

    /** Runs r on this Realm's thread: through its Looper, or at once when called there without one. */
    void post(Runnable r) {
        if (closed) {
            return;
        }
        Runnable guarded = () -> {
            if (!closed) {
                r.run();
            }
        };
        if (looper != null) {
            new Handler(looper).post(guarded);
        } else if (Thread.currentThread() == thread) {
            guarded.run();
        }
    }

    /** Keys whose post has not run yet. */
    private final Set<Object> pending = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * As post, but once for all the calls with the same key made before it runs, as Realm tells a
     * listener once of all the commits since it last told it (a thread without a Looper runs each at once).
     */
    void postOnce(Object key, Runnable r) {
        if (looper == null) {
            post(r);
            return;
        }
        synchronized (pending) {
            if (!pending.add(key)) {
                return;
            }
        }
        post(() -> {
            synchronized (pending) {
                pending.remove(key);
            }
            r.run();
        });
    }

    void deliverRealmChange() {
        int mod = store.modCount;
        if (Thread.currentThread() == thread) {
            seenMod = mod;
        } else {
            post(() -> seenMod = Math.max(seenMod, mod));
        }
        if (listeners.isEmpty()) {
            return;
        }
        postOnce(listeners, () -> {
            for (RealmChangeListener<Object> l : new ArrayList<>(listeners)) {
                l.onChange(this);
            }
        });
    }
}
