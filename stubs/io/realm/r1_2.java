package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model CollageSlot (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface r1_2 {
    float s();

    float T();

    int w();

    Object p();
}
