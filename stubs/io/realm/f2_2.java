package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Tag (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface f2_2 {
    Object getGroup();

    int readId();

    String readName();

    int readPosition();
}
