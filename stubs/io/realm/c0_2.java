package io.realm;

/** Stand-in for Realm's RealmObjectSchema under its R8 name, with its Function as b_2 (a = apply). */
public abstract class c0_2 {

    public interface b_2 {
        void a(j_2 object);
    }
}
