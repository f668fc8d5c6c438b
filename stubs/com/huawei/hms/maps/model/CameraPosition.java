package com.huawei.hms.maps.model;

/** Stand-in for HMS Maps' CameraPosition (not served): the point the map centres on, and its zoom. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
