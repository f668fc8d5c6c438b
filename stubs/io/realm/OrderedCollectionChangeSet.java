package io.realm;

/** Stand-in for Realm's OrderedCollectionChangeSet: indexes deleted (old list), inserted and changed (new list). */
public interface OrderedCollectionChangeSet {
    int[] getDeletions();

    int[] getInsertions();

    int[] getChanges();
}
