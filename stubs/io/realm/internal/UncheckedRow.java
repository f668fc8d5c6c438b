package io.realm.internal;

/** Stand-in for Realm's UncheckedRow as OsObject.createWithPrimaryKey returns it: the table and primary key of a new object. */
public final class UncheckedRow {
    final Table table;
    final Object primaryKey;

    UncheckedRow(Table table, Object primaryKey) {
        this.table = table;
        this.primaryKey = primaryKey;
    }

    public Object getPrimaryKey() {
        return primaryKey;
    }
}
