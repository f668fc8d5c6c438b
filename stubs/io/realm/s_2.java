package io.realm;

/**
 * Stand-in for Realm under its R8 name: the class of every Realm instance the stand-in hands out,
 * so that one value fits both Realm and s_2. Its a_2 is Realm.Transaction under its R8 name, whose
 * execute is d(s_2).
 */
public final class s_2 extends Realm {
    s_2(RealmConfiguration configuration) {
        super(configuration);
    }

    public interface a_2 extends Realm.Transaction {
        void d(s_2 realm);

        @Override
        default void execute(Realm realm) {
            d((s_2) realm);
        }
    }
}
