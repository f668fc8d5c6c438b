package io.realm;

/** Stand-in for Realm's OrderedRealmCollectionChangeListener: a collection and what changed in it. */
public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
