package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Category2 (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface z1_2 {
    int a();

    String d();
}
