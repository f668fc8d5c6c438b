package io.realm;

/** Stand-in for Realm's RealmList under its R8 name: the list the models and the stand-in create. */
public class w_2<E> extends RealmList<E> {
    public w_2() {
    }

    @SafeVarargs
    public w_2(E... objects) {
        super(objects);
    }
}
