package com.blankj.utilcode.util;

import android.app.Activity;

/** Stands in for an R8-shortened name of UtilCodeX's ActivityUtils: each member hands on to it. */
public final class a_2 {
    private a_2() {
    }

    /** getTopActivity() */
    public static Activity a() {
        return ActivityUtils.getTopActivity();
    }
}
