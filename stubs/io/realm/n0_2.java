package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Album2 (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface n0_2 {
    String getNote2();

    Object getCover();

    int getIdValue();

    String getNameValue();

    int getPositionValue();
}
