package io.realm;

/** Stand-in for Realm's RealmModel: the marker of a class whose objects a Realm stores. */
public interface RealmModel {
}
