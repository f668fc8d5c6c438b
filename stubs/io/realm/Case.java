package io.realm;

/** Stand-in for Realm's Case: whether a string condition tells upper and lower case apart. */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
