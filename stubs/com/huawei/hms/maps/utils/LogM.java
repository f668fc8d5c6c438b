package com.huawei.hms.maps.utils;

import android.util.Log;

/** Stand-in for the HMS Map kit's log (not served): writes to Android's log. */
public final class LogM {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
