package com.huawei.hms.maps;

/** Stand-in for HMS Maps' OnMapReadyCallback (not served). */
public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
