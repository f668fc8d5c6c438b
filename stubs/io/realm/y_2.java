package io.realm;

/** Stand-in for Realm's RealmModel under its R8 name. */
public interface y_2 extends RealmModel {
}
