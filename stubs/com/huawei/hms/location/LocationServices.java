package com.huawei.hms.location;

import android.content.Context;

/** Stand-in for HMS Location's LocationServices (not served). */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
