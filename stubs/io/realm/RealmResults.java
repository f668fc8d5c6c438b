/*
 * Results are recomputed in Java from a supplier and cached until the Realm's change count moves,
 * rather than being backed by a native Realm collection.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import io.realm.internal.OsResults;

/**
 * Stand-in for Realm's RealmResults: the live result of a query. Reading it runs the query again
 * when its Realm has seen a change since (always inside this thread's write transaction; on a
 * Looper thread a commit from another thread is seen once the Looper gets to it); iterators walk
 * a snapshot. Listeners are told after commits that changed the result, with the indexes deleted,
 * inserted and changed. Every instance is a d0_2.
 * R8 names: l = addChangeListener, r = removeAllChangeListeners, k = sort, c = deleteAllFromRealm,
 * i = max, y = where, x(value) = set "status", w(date) = set "date" on every object.
 */
public abstract class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E>, q_2<E> {
    final BaseRealm realm;
    final Class<E> clazz;
    private final Supplier<List<Object>> source;
    private List<Object> cache;
    private int cacheMod = -1;
    private final List<Object> listeners = new ArrayList<>();
    private List<Object> delivered;
    /** The objects changed by the commits not yet delivered. */
    private final Set<Object> changedSince = Collections.newSetFromMap(new IdentityHashMap<>());

    RealmResults(BaseRealm realm, Class<E> clazz, Supplier<List<Object>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    /** The iterator that the code makes as results.new a_2(): over a snapshot of the results. */
    public class a_2 extends OsResults.a_2 {
        public a_2() {
            super(new ArrayList<>(list()));
        }
    }

    List<Object> list() {
        realm.checkIfValid();
        RealmStore store = realm.store;
        BaseRealm writer = store.writer;
        boolean writing = writer != null && writer.thread == Thread.currentThread();
        int mod = realm.visibleMod();
        if (cache == null || writing || cacheMod != mod) {
            cache = source.get();
            cacheMod = mod;
        }
        return cache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) list().get(index);
    }

    @Override
    public int size() {
        return list().size();
    }

    @Override
    public Iterator<E> iterator() {
        @SuppressWarnings("unchecked")
        List<E> snapshot = (List<E>) new ArrayList<>(list());
        return Collections.unmodifiableList(snapshot).iterator();
    }

    @Override
    @SuppressWarnings("unchecked")
    public d0_2<E> j() {
        return (d0_2<E>) this;
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed() && realm.store.alive;
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    public s_2 getRealm() {
        realm.checkIfValid();
        return (s_2) realm;
    }

    public RealmQuery<E> where() {
        realm.checkIfValid();
        return new RealmQuery<>(realm, clazz, () -> new ArrayList<>(list()));
    }

    public RealmQuery<E> y() {
        return where();
    }

    public E first() {
        List<Object> all = list();
        if (all.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public E last() {
        List<Object> all = list();
        if (all.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(all.size() - 1);
    }

    // ---- sorting gives new live results ----

    private d0_2<E> sorted(List<String> fields, List<Sort> orders) {
        return new d0_2<>(realm, clazz, () -> {
            List<Object> out = new ArrayList<>(source.get());
            out.sort(RealmQuery.comparator(fields, orders));
            return out;
        });
    }

    public d0_2<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    @Override
    public d0_2<E> sort(String field, Sort order) {
        return sorted(Collections.singletonList(field), Collections.singletonList(order));
    }

    public d0_2<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sorted(Arrays.asList(field1, field2), Arrays.asList(order1, order2));
    }

    public d0_2<E> sort(String[] fields, Sort[] orders) {
        return sorted(Arrays.asList(fields), Arrays.asList(orders));
    }

    public d0_2<E> k(String field, Sort order) {
        return sort(field, order);
    }

    // ---- aggregates ----

    static Number aggregate(List<Object> objects, String field, int direction) {
        Object best = extreme(objects, field, direction);
        if (best instanceof Integer || best instanceof Short || best instanceof Byte) {
            return ((Number) best).longValue();
        }
        return (Number) best;
    }

    static Object extreme(List<Object> objects, String field, int direction) {
        Object best = null;
        for (Object o : objects) {
            Object v = RealmQuery.first(o, field);
            if (v == null) {
                continue;
            }
            if (best == null || RealmQuery.compare(v, best) * direction > 0) {
                best = v;
            }
        }
        return best;
    }

    static Number sum(List<Object> objects, String field) {
        long whole = 0;
        double real = 0;
        boolean floating = false;
        for (Object o : objects) {
            Object v = RealmQuery.first(o, field);
            if (v instanceof Float || v instanceof Double) {
                floating = true;
                real += ((Number) v).doubleValue();
            } else if (v instanceof Number) {
                whole += ((Number) v).longValue();
            }
        }
        if (floating) {
            return real + whole;
        }
        return whole;
    }

    static double average(List<Object> objects, String field) {
        double total = 0;
        int count = 0;
        for (Object o : objects) {
            Object v = RealmQuery.first(o, field);
            if (v instanceof Number) {
                total += ((Number) v).doubleValue();
                count++;
            }
        }
        return count == 0 ? 0 : total / count;
    }

    public Number max(String field) {
        return aggregate(list(), field, 1);
    }

    public Number i(String field) {
        return max(field);
    }

    public Number min(String field) {
        return aggregate(list(), field, -1);
    }

    public Number sum(String field) {
        return sum(list(), field);
    }

    public double average(String field) {
        return average(list(), field);
    }

    // ---- writing ----

    @Override
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkInTransaction();
        List<Object> all = new ArrayList<>(list());
        realm.store.delete(all);
        return !all.isEmpty();
    }

    public boolean c() {
        return deleteAllFromRealm();
    }

    private void setAll(String field, Object value) {
        realm.checkIfValid();
        realm.checkInTransaction();
        for (Object o : new ArrayList<>(list())) {
            RealmStore.set(RealmStore.field(RealmStore.modelClass(o), field), o, value);
        }
    }

    public void x(int status) {
        setAll("status", status);
    }

    public void w(Date date) {
        setAll("date", date);
    }

    // ---- change listeners ----

    private void watch(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkIfValid();
        if (delivered == null) {
            delivered = new ArrayList<>(list());
        }
        listeners.add(listener);
        synchronized (realm.store) {
            // By identity: two results with the same objects are equal lists
            if (realm.store.watchedResults.stream().noneMatch(r -> r == this)) {
                realm.store.watchedResults.add(this);
            }
        }
    }

    public void addChangeListener(RealmChangeListener<? super d0_2<E>> listener) {
        watch(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<? super d0_2<E>> listener) {
        watch(listener);
    }

    public void l(RealmChangeListener<? super d0_2<E>> listener) {
        addChangeListener(listener);
    }

    public void l(OrderedRealmCollectionChangeListener<? super d0_2<E>> listener) {
        addChangeListener(listener);
    }

    /**
     * A null listener is silently ignored by both removeChangeListener overloads in this stub,
     * whereas Realm's removeChangeListener throws IllegalArgumentException for a null listener.
     */
    public void removeChangeListener(RealmChangeListener<? super d0_2<E>> listener) {
        listeners.remove(listener);
        unwatchIfIdle();
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<? super d0_2<E>> listener) {
        listeners.remove(listener);
        unwatchIfIdle();
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        unwatchIfIdle();
    }

    public void r() {
        removeAllChangeListeners();
    }

    private void unwatchIfIdle() {
        if (listeners.isEmpty()) {
            synchronized (realm.store) {
                realm.store.watchedResults.removeIf(r -> r == this);
            }
            delivered = null;
        }
    }

    /**
     * After a commit: on this Realm's thread, tells the listeners if the result changed; once for
     * all the commits made before it runs, with the objects any of them changed.
     */
    void deliverChange(Set<Object> committed) {
        synchronized (changedSince) {
            changedSince.addAll(committed);
        }
        realm.postOnce(this, () -> {
            Set<Object> changed;
            synchronized (changedSince) {
                changed = identitySet(changedSince);
                changedSince.clear();
            }
            if (listeners.isEmpty() || delivered == null) {
                return;
            }
            List<Object> before = delivered;
            List<Object> now = new ArrayList<>(list());
            Set<Object> oldSet = identitySet(before);
            Set<Object> newSet = identitySet(now);
            List<Integer> deletions = new ArrayList<>();
            List<Integer> insertions = new ArrayList<>();
            List<Integer> changes = new ArrayList<>();
            for (int i = 0; i < before.size(); i++) {
                if (!newSet.contains(before.get(i))) {
                    deletions.add(i);
                }
            }
            for (int i = 0; i < now.size(); i++) {
                Object o = now.get(i);
                if (!oldSet.contains(o)) {
                    insertions.add(i);
                } else if (changed.contains(o)) {
                    changes.add(i);
                }
            }
            boolean moved = deletions.isEmpty() && insertions.isEmpty() && !RealmStore.sameObjects(before, now);
            if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty() && !moved) {
                return;
            }
            delivered = now;
            fire(new io.realm.internal.o_2(ints(deletions), ints(insertions), ints(changes)));
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fire(io.realm.internal.o_2 changeSet) {
        for (Object l : new ArrayList<>(listeners)) {
            if (l instanceof OrderedRealmCollectionChangeListener) {
                ((OrderedRealmCollectionChangeListener) l).onChange(this, changeSet);
            } else {
                ((RealmChangeListener) l).onChange(this);
            }
        }
    }

    private static Set<Object> identitySet(Collection<Object> objects) {
        Set<Object> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(objects);
        return set;
    }

    private static int[] ints(List<Integer> list) {
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }
}
