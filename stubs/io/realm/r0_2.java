package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model PinyinName (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface r0_2 {
    String getPinyin();

    int getIdValue();

    String getNameValue();
}
