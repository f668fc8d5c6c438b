package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmObjectSchema in a migration: changes the stored records of one class.
 * A new field gets its type's default in every record; a field that the model class lacks is
 * dropped when the records become objects.
 */
public final class RealmObjectSchema extends c0_2 {
    private final String className;
    private final List<RealmStore.Raw> records;

    RealmObjectSchema(String className, List<RealmStore.Raw> records) {
        this.className = className;
        this.records = records;
    }

    public String getClassName() {
        return className;
    }

    private List<RealmStore.Raw> mine() {
        List<RealmStore.Raw> out = new ArrayList<>();
        for (RealmStore.Raw raw : records) {
            if (RealmSchema.simpleName(raw.className).equals(className)) {
                out.add(raw);
            }
        }
        return out;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == Integer.TYPE) {
            return 0;
        } else if (type == Long.TYPE) {
            return 0L;
        } else if (type == Double.TYPE) {
            return 0d;
        } else if (type == Float.TYPE) {
            return 0f;
        } else if (type == Boolean.TYPE) {
            return false;
        } else if (type == Short.TYPE) {
            return (short) 0;
        } else if (type == Byte.TYPE) {
            return (byte) 0;
        }
        return null;
    }

    public RealmObjectSchema addField(String name, Class<?> type) {
        for (RealmStore.Raw raw : mine()) {
            if (!raw.values.containsKey(name)) {
                raw.values.put(name, defaultValue(type));
            }
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String name) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String name, RealmObjectSchema schema) {
        for (RealmStore.Raw raw : mine()) {
            if (!raw.values.containsKey(name)) {
                raw.values.put(name, new ArrayList<>());
            }
        }
        return this;
    }

    public RealmObjectSchema transform(c0_2.b_2 function) {
        for (RealmStore.Raw raw : mine()) {
            function.a(new j_2(raw));
        }
        return this;
    }

    /** Called after transform; Realm's meaning is not known from the callers, and nothing is changed. */
    public RealmObjectSchema i() {
        return this;
    }
}
