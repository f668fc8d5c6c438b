package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Tag2 (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface b1_2 {
    byte[] h();

    String getName2();

    int a();

    String d();
}
