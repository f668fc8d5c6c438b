package com.huawei.hms.support.api.location.common;

import android.util.Log;

/** Stand-in for the HMS Location kit's log (not served): writes to Android's log. */
public final class HMSLocationLog {
    /** msg names the failed step; extra gives the detail. */
    public static void e(String tag, String msg, String extra) {
        Log.e(tag, msg + " " + extra);
    }
}
