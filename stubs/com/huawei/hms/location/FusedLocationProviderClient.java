/*
 * The fix is taken from the last known locations of the device, not from fresh readings, and the
 * request's settings are never read. XPopup-style contrast aside, the real client keeps sending
 * updates until they are removed.
 */
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for HMS Location's FusedLocationProviderClient (not served). Its fix is the newest last
 * known location of the device's LocationManager (which a test sets); with none the request fails.
 * The fix reaches the callback on the given looper, once per request.
 */
public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, Handler> pending = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        final Location location = newestLastKnownLocation();
        if (location == null) {
            return new Task<>(null, new IllegalStateException("No location available"));
        }
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        pending.put(callback, handler);
        handler.post(() -> {
            // If removeLocationUpdates ran before this post, the entry is already gone and no fix
            // is delivered.
            if (pending.remove(callback) == null) {
                return;
            }
            callback.onLocationResult(new LocationResult(Collections.singletonList(
                    new HWLocation(location.getLatitude(), location.getLongitude()))));
        });
        return new Task<>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        final Handler handler = pending.remove(callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        return new Task<>(null, null);
    }

    private Location newestLastKnownLocation() {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            try {
                final Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // No permission: this provider gives nothing.
            }
        }
        return newest;
    }
}
