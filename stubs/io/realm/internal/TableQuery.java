package io.realm.internal;

import java.util.Date;

import io.realm.RealmFieldType;
import io.realm.RealmQuery;

/** Stand-in for Realm's TableQuery (RealmQuery.c): j = greaterThan on a date, x = lessThanOrEqual on a float. */
public final class TableQuery {
    private final RealmQuery<?> query;

    public TableQuery(RealmQuery<?> query) {
        this.query = query;
    }

    public void j(String path, RealmFieldType type, Date value) {
        query.greaterThan(path, value);
    }

    public void x(String path, RealmFieldType type, float value) {
        query.lessThanOrEqualTo(path, value);
    }
}
