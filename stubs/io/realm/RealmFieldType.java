package io.realm;

/** Stand-in for Realm's RealmFieldType: the types the code names. */
public enum RealmFieldType {
    FLOAT,
    DATE
}
