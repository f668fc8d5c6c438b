package com.blankj.utilcode.util;

import android.view.View;

/** Stands in for an R8-shortened name of UtilCodeX's KeyboardUtils: each member hands on to it. */
public final class h_2 {
    private h_2() {
    }

    /** hideSoftInput(view) */
    public static void a(View view) {
        KeyboardUtils.hideSoftInput(view);
    }
}
