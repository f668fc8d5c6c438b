package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Group (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface d2_2 {
    int getIdValue();

    String getNameValue();

    int getPositionValue();

    int getCount();
}
