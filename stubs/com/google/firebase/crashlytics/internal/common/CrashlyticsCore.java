package com.google.firebase.crashlytics.internal.common;

import z5.s_2;

/** Stand-in for Crashlytics' CrashlyticsCore (not served): holds the consent state (b); records nothing. */
public final class CrashlyticsCore {
    public final s_2 b;

    public CrashlyticsCore(s_2 arbiter) {
        this.b = arbiter;
    }
}
