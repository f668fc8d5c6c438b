package io.realm;

/** Stand-in for Realm's OrderedCollectionChangeSet: the code reads the deleted indexes (of the list before). */
public interface OrderedCollectionChangeSet {
    int[] getDeletions();
}
