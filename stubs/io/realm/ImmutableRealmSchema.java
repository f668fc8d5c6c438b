package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

/** Stand-in for Realm's schema of an open Realm (BaseRealm.k) as the code's inlined createObject uses it: g = getTable, c = getColumnInfo. */
public final class ImmutableRealmSchema {
    public Table g(Class<?> clazz) {
        return new Table(clazz);
    }

    public ColumnInfo c(Class<?> clazz) {
        return new ColumnInfo(clazz);
    }
}
