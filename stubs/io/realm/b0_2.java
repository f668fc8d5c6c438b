package io.realm;

/** Stand-in for Realm's RealmChangeListener on a model object under its R8 name: a(object). */
public interface b0_2 extends RealmChangeListener<y_2> {
    void a(y_2 model);

    @Override
    default void onChange(y_2 model) {
        a(model);
    }
}
