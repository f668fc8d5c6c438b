package io.realm.internal;

/** Stand-in for Realm's ColumnInfo: which class a column lookup was made for (the stand-in finds fields by name). */
public final class ColumnInfo {
    private final Class<?> clazz;

    public ColumnInfo(Class<?> clazz) {
        this.clazz = clazz;
    }
}
