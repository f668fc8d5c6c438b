package io.realm.internal.fields;

import io.realm.RealmFieldType;

/** Stand-in for Realm's FieldDescriptor: d() is the field path, e() its type (the column keys and tables in Realm). */
public final class FieldDescriptor {
    private final String path;
    private final RealmFieldType type;

    public FieldDescriptor(String path, RealmFieldType type) {
        this.path = path;
        this.type = type;
    }

    public String d() {
        return path;
    }

    public RealmFieldType e() {
        return type;
    }
}
