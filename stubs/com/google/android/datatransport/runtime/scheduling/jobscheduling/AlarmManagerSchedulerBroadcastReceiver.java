package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for datatransport's AlarmManagerSchedulerBroadcastReceiver (not served): the receiver
 * of the upload alarms; a = its request code (R8 name). The app schedules no uploads, so a
 * broadcast does nothing.
 */
public final class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {

    public static int a;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
