/*
 * Each setter stores its value without checks and returns the same request, so calls can be
 * chained.
 */
package com.huawei.hms.location;

/** Stand-in for HMS Location's LocationRequest (not served): it keeps the settings; the stand-in client delivers one fix whatever they say. */
public class LocationRequest {
    int priority;
    int coordinateType;
    long interval;
    long fastestInterval;
    int numUpdates = Integer.MAX_VALUE;
    long maxWaitTime;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
        return this;
    }
}
