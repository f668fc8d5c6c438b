package io.realm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Realm's RealmSchema in a migration: a class is named by its simple name, as Realm
 * names its tables, and matches the stored records of that name.
 */
public final class RealmSchema {
    private final List<RealmStore.Raw> records;
    private final Set<String> created = new HashSet<>();

    RealmSchema(List<RealmStore.Raw> records) {
        this.records = records;
    }

    static String simpleName(String className) {
        int dot = className.lastIndexOf('.');
        return dot < 0 ? className : className.substring(dot + 1);
    }

    public RealmObjectSchema get(String className) {
        if (created.contains(className)) {
            return new RealmObjectSchema(className, records);
        }
        for (RealmStore.Raw raw : records) {
            if (simpleName(raw.className).equals(className)) {
                return new RealmObjectSchema(className, records);
            }
        }
        return null;
    }

    public RealmObjectSchema create(String className) {
        created.add(className);
        return new RealmObjectSchema(className, records);
    }
}
