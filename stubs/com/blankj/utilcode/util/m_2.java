package com.blankj.utilcode.util;

import android.app.Application;

/** Stands in for an R8-shortened name of UtilCodeX's Utils: each member hands on to it. */
public final class m_2 {
    private m_2() {
    }

    /** getApp() */
    public static Application a() {
        return Utils.getApp();
    }
}
