/*
 * Runnable that hands a location result to DeviceLocationProvider. It calls deliverLocation for a
 * non-null location and notifyFailure when the location is null.
 */
package app.closet.support;

import android.location.Location;

import tech.weldator.simplecloset.utils.DeviceLocationProvider;

public final class LocationDispatchTask implements Runnable {
    public final Location location;
    public final DeviceLocationProvider provider;

    public LocationDispatchTask(Location location, DeviceLocationProvider deviceLocationProvider) {
        this.location = location;
        this.provider = deviceLocationProvider;
    }

    @Override
    public final void run() {
        Location location = this.location;
        DeviceLocationProvider deviceLocationProvider = this.provider;
        // A null location is the only failure signal; the provider itself is used without a null
        // check.
        if (location != null) {
            deviceLocationProvider.deliverLocation(location);
        } else {
            deviceLocationProvider.notifyFailure();
        }
    }
}
