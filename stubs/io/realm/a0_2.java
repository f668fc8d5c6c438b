package io.realm;

/** Stand-in for Realm's RealmObject under its R8 name; the models extend it. */
public abstract class a0_2 extends RealmObject {

    public static boolean y1(Object object) {
        return RealmObject.y1(object);
    }

    public static void v1(Object object) {
        RealmObject.v1(object);
    }
}
