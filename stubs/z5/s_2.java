package z5;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for Crashlytics' DataCollectionArbiter (not served), under its R8 name: keeps whether
 * crash data may be collected, stored so that it survives a restart. Fields: a = preferences,
 * b = app context, c = lock, d = task done while collection is on, e = collection started, f = value came from the manifest, g = explicit
 * value (null when unset). a(context) = manifest value, b() = isAutomaticDataCollectionEnabled.
 * Nothing is ever collected or sent.
 */
public final class s_2 {
    private static final String KEY = "firebase_crashlytics_collection_enabled";

    public final SharedPreferences a;
    public final Context b;
    public final Object c = new Object();
    /** Completed while collection is enabled. */
    public com.google.android.gms.tasks.TaskCompletionSource<Void> d = new com.google.android.gms.tasks.TaskCompletionSource<>();
    public boolean e;
    public boolean f;
    public Boolean g;

    public s_2(Context context) {
        b = context.getApplicationContext();
        a = b.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        if (a.contains(KEY)) {
            g = a.getBoolean(KEY, true);
        } else {
            g = a(b);
            f = g != null;
        }
    }

    /** The manifest's firebase_crashlytics_collection_enabled, or null when it has none. */
    public Boolean a(Context context) {
        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle meta = info.metaData;
            return meta != null && meta.containsKey(KEY) ? meta.getBoolean(KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** isAutomaticDataCollectionEnabled: the explicit or manifest value, else on. */
    public synchronized boolean b() {
        return g == null || g;
    }

    /** Stores an explicit value; null forgets it and falls back to the manifest. */
    public synchronized void setCrashlyticsDataCollectionEnabled(Boolean enabled) {
        if (enabled != null) {
            f = false;
            g = enabled;
            a.edit().putBoolean(KEY, enabled).apply();
        } else {
            g = a(b);
            f = g != null;
            a.edit().remove(KEY).apply();
        }
        synchronized (c) {
            e = b();
        }
    }
}
