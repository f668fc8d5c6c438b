package io.realm;

/** Stand-in for Realm's RealmChangeListener: told after a commit that changed what it watches. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
