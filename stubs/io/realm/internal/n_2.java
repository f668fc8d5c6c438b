package io.realm.internal;

/** Stand-in for Realm's Row under its R8 name: a stored object's key. */
public interface n_2 {
    long getObjectKey();
}
