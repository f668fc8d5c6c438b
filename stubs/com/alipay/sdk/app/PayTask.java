package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (not served). No payment can be made here: pay always
 * answers that the user cancelled (resultStatus 6001), in the SDK's result format.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public synchronized String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={The user cancelled the payment.};result={}";
    }

    public void dismissLoading() {
    }
}
