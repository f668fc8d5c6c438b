package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model ColorTag (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface x0_2 {
    String b();

    String e0();

    int c();
}
