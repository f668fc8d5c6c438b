package io.realm;

/** Stand-in for Realm's OrderedRealmCollectionChangeListener under its R8 name: a(collection, changeSet). */
public interface p_2<T> extends OrderedRealmCollectionChangeListener<T> {
    void a(T t, o_2 changeSet);

    @Override
    default void onChange(T t, OrderedCollectionChangeSet changeSet) {
        a(t, (o_2) changeSet);
    }
}
