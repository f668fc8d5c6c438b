package com.huawei.hms.location;

import java.util.List;

/** Stand-in for HMS Location's LocationResult (not served): the fixes of one update. */
public final class LocationResult {
    private final List<HWLocation> locations;

    public LocationResult(List<HWLocation> locations) {
        this.locations = locations;
    }

    public List<HWLocation> getHWLocationList() {
        return locations;
    }
}
