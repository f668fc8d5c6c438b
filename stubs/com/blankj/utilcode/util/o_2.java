package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stands in for an R8-shortened name of UtilCodeX's UtilsBridge: each member hands on to UtilCodeX. */
public final class o_2 {
    private o_2() {
    }

    /** isAppInstalled(packageName) */
    public static boolean b(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    /** getSpUtils4Utils(): the preferences UtilCodeX keeps its own values in ("Utils"). */
    public static SpUtils4Utils a() {
        return new SpUtils4Utils(Utils.getApp().getSharedPreferences("Utils", Context.MODE_PRIVATE));
    }

    /** The SPUtils that getSpUtils4Utils returns; a is its SharedPreferences. */
    public static final class SpUtils4Utils {
        public final SharedPreferences a;

        SpUtils4Utils(SharedPreferences preferences) {
            this.a = preferences;
        }
    }
}
