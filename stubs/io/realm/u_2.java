package io.realm;

/** Stand-in for Realm's RealmChangeListener under its R8 name, whose onChange is a(). */
public interface u_2<T> extends RealmChangeListener<T> {
    void a(T t);

    @Override
    default void onChange(T t) {
        a(t);
    }
}
