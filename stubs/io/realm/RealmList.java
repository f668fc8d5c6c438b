package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Realm's RealmList: a list field of a model. Unmanaged it is a plain list; in a
 * managed object it belongs to the object's Realm, and an unmanaged object added to it is copied
 * into the Realm first (as Realm does). Model classes create w_2 (its R8 name) or RealmList.
 * R8 names: p = where, j = the list as live results.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E>, q_2<E> {
    private final ArrayList<E> items = new ArrayList<>();
    private RealmStore store;
    private BaseRealm realm;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        items.addAll(Arrays.asList(objects));
    }

    void bind(RealmStore store, BaseRealm realm) {
        this.store = store;
        this.realm = realm;
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        if (store != null && element instanceof RealmModel && !store.isManaged(element) && store.inTransaction()) {
            BaseRealm owner = realm != null && !realm.isClosed() ? realm : store.writer;
            return (E) store.copy(element, true, owner, new IdentityHashMap<>());
        }
        return element;
    }

    private void changed() {
        if (store != null) {
            store.modCount++;
        }
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        E old = items.set(index, managed(element));
        changed();
        return old;
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
        changed();
    }

    @Override
    public E remove(int index) {
        E old = items.remove(index);
        changed();
        return old;
    }

    /** Moves the element at oldPos to newPos; those between shift by one. */
    public void move(int oldPos, int newPos) {
        items.add(newPos, items.remove(oldPos));
        changed();
    }

    @Override
    public void clear() {
        items.clear();
        changed();
    }

    @Override
    public boolean isManaged() {
        return store != null;
    }

    @Override
    public boolean isValid() {
        return store == null || store.alive;
    }

    @Override
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        if (items.isEmpty()) {
            return false;
        }
        List<Object> all = new ArrayList<>(items);
        store.delete(all);
        items.clear();
        changed();
        return true;
    }

    public RealmQuery<E> where() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        BaseRealm owner = realm != null && !realm.isClosed() ? realm : Realm.instanceFor(store);
        @SuppressWarnings("unchecked")
        Class<E> clazz = items.isEmpty() ? null : (Class<E>) RealmStore.modelClass(items.get(0));
        return new RealmQuery<>(owner, clazz, () -> new ArrayList<>(items));
    }

    public RealmQuery<E> p() {
        return where();
    }

    @Override
    public d0_2<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    @Override
    public d0_2<E> j() {
        return where().findAll();
    }

    /** Sets the elements at once (loading from the file, cancelling a transaction). */
    void replaceAll(List<E> elements) {
        items.clear();
        items.addAll(elements);
    }

    void removeDeleted(Set<Object> gone) {
        if (items.removeIf(gone::contains)) {
            changed();
        }
    }
}
