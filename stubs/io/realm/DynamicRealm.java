package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's DynamicRealm, as a migration sees it: the records read from the file, by
 * class name and field name, through its schema.
 */
public final class DynamicRealm {
    public final RealmSchema schema;
    private final RealmConfiguration configuration;

    DynamicRealm(RealmConfiguration configuration, List<RealmStore.Raw> records, RealmStore store) {
        this.configuration = configuration;
        this.schema = new RealmSchema(records, store);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }
}
