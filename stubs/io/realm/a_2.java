package io.realm;

/** Stand-in for Realm's BaseRealm under its R8 name; Realm extends it. */
public abstract class a_2 extends BaseRealm {
    a_2(RealmConfiguration configuration) {
        super(configuration);
    }
}
