package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Subcategory (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface t0_2 {
    int a();

    String b();

    int c();

    String i();

    Object k();
}
