package com.huawei.hms.location;

/** Stand-in for HMS Location's LocationCallback (not served). */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
