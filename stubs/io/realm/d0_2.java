package io.realm;

import java.util.List;
import java.util.function.Supplier;

/** Stand-in for Realm's RealmResults under its R8 name: the class of every result the stand-in hands out. */
public class d0_2<E> extends RealmResults<E> {
    d0_2(BaseRealm realm, Class<E> clazz, Supplier<List<Object>> source) {
        super(realm, clazz, source);
    }
}
