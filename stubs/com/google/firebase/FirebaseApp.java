package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseApp (not served): a named app; c() (R8 name) is its
 * persistence key, made from its name.
 */
public class FirebaseApp {
    private final String name;

    public FirebaseApp(String name) {
        this.name = name;
    }

    public String c() {
        return name;
    }
}
