package io.realm.internal;

/** Stand-in for Realm's OsObject: createWithPrimaryKey names the object that the mediator then creates. */
public final class OsObject {
    private OsObject() {
    }

    public static UncheckedRow createWithPrimaryKey(Table table, Object primaryKey) {
        return new UncheckedRow(table, primaryKey);
    }
}
