package io.realm.internal;

/** Stand-in for Realm's RealmObjectProxy under its R8 name; the generated proxy classes implement it. */
public interface l_2 extends RealmObjectProxy {
}
