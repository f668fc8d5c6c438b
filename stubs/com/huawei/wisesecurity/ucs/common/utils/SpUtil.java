package com.huawei.wisesecurity.ucs.common.utils;

import android.content.Context;

/**
 * Stand-in for the HMS security kit's SpUtil: string values kept in the kit's own
 * SharedPreferences file.
 */
public final class SpUtil {
    private static final String FILE = "ucs_sp";

    public static String getString(String key, String defValue, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
