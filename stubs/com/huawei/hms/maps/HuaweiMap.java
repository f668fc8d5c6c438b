package com.huawei.hms.maps;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;

/**
 * Stand-in for HMS Maps' HuaweiMap (not served): keeps the camera position, moves it on request
 * and tells the idle listener when it has settled. It starts over 0,0 at zoom 0.
 */
public final class HuaweiMap {
    private final MapView view;
    private final UiSettings uiSettings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f);
    private OnCameraIdleListener idleListener;

    HuaweiMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /** Moves the camera; the idle listener hears of it once the main thread is free. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
        view.invalidate();
        handler.post(() -> {
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        });
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
