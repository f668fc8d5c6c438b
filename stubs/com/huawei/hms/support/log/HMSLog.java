package com.huawei.hms.support.log;

import android.util.Log;

/** Stand-in for the HMS Core SDK's log (host-like, not served): writes to Android's log. */
public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
