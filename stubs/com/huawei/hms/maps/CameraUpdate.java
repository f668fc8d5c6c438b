package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;

/** Stand-in for HMS Maps' CameraUpdate (not served): the camera position to move to. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
