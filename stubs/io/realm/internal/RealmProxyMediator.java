package io.realm.internal;

import java.util.List;

import io.realm.Realm;

/**
 * Stand-in for Realm's RealmProxyMediator as the code's inlined createObject uses it
 * (RealmConfiguration.j): l = newInstance, a new managed object with the row's primary key.
 */
public final class RealmProxyMediator {
    public <E> E l(Class<E> clazz, Object realm, UncheckedRow row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        return ((Realm) realm).createObject(clazz, row.getPrimaryKey());
    }
}
