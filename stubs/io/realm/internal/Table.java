package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.internal.fields.FieldDescriptor;

/** Stand-in for Realm's Table, the stored class of a query (RealmQuery.d): h() names a field path. */
public final class Table {
    private final Class<?> clazz;

    public Table(Class<?> clazz) {
        this.clazz = clazz;
    }

    /** getColumnIndices under its R8 name: the descriptor of a field path of the given type. */
    public FieldDescriptor h(String path, RealmFieldType type) {
        return new FieldDescriptor(path, type);
    }
}
