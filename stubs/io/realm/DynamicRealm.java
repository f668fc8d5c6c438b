package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's DynamicRealm, as a migration sees it: the records read from the file, by
 * class name and field name, through its schema.
 */
public final class DynamicRealm {
    public final RealmSchema schema;

    DynamicRealm(List<RealmStore.Raw> records) {
        this.schema = new RealmSchema(records);
    }
}
