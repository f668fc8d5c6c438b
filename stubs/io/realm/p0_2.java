package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Section (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface p0_2 {
    int getCount();

    String getIcon();

    int getIdValue();

    String getNameValue();

    int getPositionValue();
}
