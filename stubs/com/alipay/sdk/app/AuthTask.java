package com.alipay.sdk.app;

import android.app.Activity;

/** Stand-in for the Alipay SDK's AuthTask (not served): no sign-in runs here, so there is no loading to end. */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Ends the task's loading (R8 name). */
    public static void a(AuthTask task) {
    }
}
