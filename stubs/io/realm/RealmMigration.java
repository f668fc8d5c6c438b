package io.realm;

/**
 * Stand-in for Realm's RealmMigration: run on open when the file's schema version is below the
 * configuration's; the code's migrations take the old version only.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion);
}
