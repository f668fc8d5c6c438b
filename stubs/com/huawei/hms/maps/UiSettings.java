package com.huawei.hms.maps;

/** Stand-in for HMS Maps' UiSettings (not served): whether the map shows zoom buttons. */
public final class UiSettings {
    private final MapView view;
    private boolean zoomControlsEnabled = true;

    UiSettings(MapView view) {
        this.view = view;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        view.invalidate();
    }
}
