package com.zhihu.matisse.internal.entity;

/** Stand-in for Matisse's Album: a bucket of the device's pictures; b = bucket id, a() = is the all-pictures album. */
public class Album {
    public static final String ALL_ID = "-1";
    public final String b;

    public Album(String id) {
        this.b = id;
    }

    public boolean a() {
        return ALL_ID.equals(b);
    }
}
