package v5;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/** Stand-in for FirebaseCrashlytics (not served), under its R8 name: a = its core, which keeps the consent state. */
public final class d_2 {
    public final CrashlyticsCore a;

    public d_2(CrashlyticsCore core) {
        this.a = core;
    }
}
