package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Item (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface b2_2 {
    String getNote3();

    Object getSubCategory();

    int getIdValue();

    String getNameValue();

    Object getCategory();

    int getPositionValue();
}
