package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Category (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface v0_2 {
    boolean L();

    int a();

    String b();

    int c();

    String I();

    boolean T0();

    boolean P0();

    boolean F0();

    boolean y();

    boolean t();
}
