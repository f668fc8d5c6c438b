package io.realm;

/** Stand-in for Realm's Sort: the order of a sorted field. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
