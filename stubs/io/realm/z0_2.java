package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Settings2 (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface z0_2 {
    int X0();

    int q1();

    String B0();

    String X();

    String b();

    String A0();

    String z0();

    String k0();
}
