package io.realm.log;

import android.util.Log;

/** Stand-in for Realm's RealmLog: warnings go to the Android log; c() is warn under its R8 name. */
public final class RealmLog {
    private static final String TAG = "REALM_JAVA";

    private RealmLog() {
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void c(String message) {
        warn(message);
    }
}
