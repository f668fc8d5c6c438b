package com.blankj.utilcode.util;

import android.view.Window;

/** Stands in for an R8-shortened name of UtilCodeX's BarUtils: each member hands on to it. */
public final class d_2 {
    private d_2() {
    }

    /** setStatusBarLightMode(window, isLightMode) */
    public static void a(Window window, boolean isLightMode) {
        BarUtils.setStatusBarLightMode(window, isLightMode);
    }
}
