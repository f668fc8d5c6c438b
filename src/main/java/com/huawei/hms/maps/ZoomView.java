/*
 * Builds a vertical pair of zoom-in and zoom-out image buttons for a map, skinned from asset
 * images in day or night variants. Clicks stop inertial motion and apply a one-step zoom update to
 * the map. While attached and visible, the view is registered as a camera move listener. Each move
 * reads the map's last camera event and enables or disables the buttons against the current zoom
 * limits. attached tracks that registration, so window attach, detach and visibility changes
 * neither register twice nor leave a stale listener.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.map.mapapi.HWMap;

import java.io.IOException;
import java.io.InputStream;

public class ZoomView extends LinearLayout implements HWMap.CameraMoveListener {
    /**
     * Duration passed to CameraUpdate2.apply while the map is alive; a destroyed map gets 0
     * instead.
     */
    private static final int TIME_DURATION = 300;

    private MapImpl map;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;

    /**
     * Display density used to size the buttons to 40 density-independent units; 4.0 is used when
     * no resources exist.
     */
    private float density = 1.0f;
    /**
     * True while this view is registered with the map as a camera move listener.
     */
    private boolean attached = false;

    public ZoomView(Context context, AttributeSet attrset, int defStyle, MapImpl map) {
        super(context, attrset, defStyle);
        this.map = map;
        if(getResources() != null){
            density = getResources().getDisplayMetrics().density;
        }
        else {
            density = 4.0f;
        }
        setupButtons();
    }

    private void updateButtonStates(float zoom) {
        float cameraMinZoomLevel = map.getMinZoomLevel();
        float cameraMaxZoomLevel = map.getMaxZoomLevel();
        // The extended-zoom override below runs after this one, so it wins when both apply.
        if (map.isZoomLimited()) {
            cameraMaxZoomLevel = 18;
        }

        if (map.isExtendedZoomEnabled() && map.getMapType() != 4) {
            cameraMaxZoomLevel = 22;
        }

        // With max 18, zoom 18 disables zoom-in and enables zoom-out. A zoom at or below min
        // enables zoom-in and disables zoom-out, and anything between enables both. The max check
        // comes first, so when min equals max, zoom-in is disabled and zoom-out enabled.
        if (zoom >= cameraMaxZoomLevel) {
            zoomInButton.setEnabled(false);
        }
        else {
            if (zoom <= cameraMinZoomLevel) {
                zoomInButton.setEnabled(true);
                zoomOutButton.setEnabled(false);
                return;
            }
            zoomInButton.setEnabled(true);
        }
        zoomOutButton.setEnabled(true);
    }

    private void loadButtonImages(ImageView button, String enableBtnPath, String disEnbleBtnPath) {
        Bitmap zoom = null;
        Bitmap zoomDisEnable = null;
        try {

            AssetManager assetManager = getContext().getAssets();
            button.setClickable(true);
            StateListDrawable states = new StateListDrawable();

            // try-with-resources closes the asset stream; decodeStream returns null for
            // undecodable data, which leads to the IOException below.
            try (InputStream enableStream = assetManager.open(enableBtnPath)) {
                zoom = BitmapFactory.decodeStream(enableStream);
            }
            if (zoom != null) {
                // 判断图片是否正常
                int width = zoom.getWidth();
                int height = zoom.getHeight();
                if (width <= 0 || height <= 0) {
                    throw new IOException("Abnormal picture data");
                }

                // 设置图片的大小

                float pic_x = 40.0f;

                // The scale keeps the aspect ratio at a width of 40 times density: density 3 and a
                // 60x90 image give scale 2 and a 120x180 bitmap.
                Float scale = (pic_x * density) / zoom.getWidth();
                int tempWidth = (int) (pic_x * density);
                int tempHeight = (int) (zoom.getHeight() * scale);
                zoom = Bitmap.createScaledBitmap(zoom, tempWidth, tempHeight, true);
                BitmapDrawable tempBitmapDrawable = new BitmapDrawable(getResources(), zoom);
                // States are matched in the order added: enabled and not pressed shows the normal
                // image, while pressed or disabled both show the disabled image.
                states.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, tempBitmapDrawable);

                try (InputStream disableStream = assetManager.open(disEnbleBtnPath)) {
                    zoomDisEnable = BitmapFactory.decodeStream(disableStream);
                }
                // The disabled image is scaled to the enabled image's size so both states match.
                zoomDisEnable = Bitmap.createScaledBitmap(zoomDisEnable, tempWidth, tempHeight, true);
                tempBitmapDrawable = new BitmapDrawable(getResources(), zoomDisEnable);
                states.addState(new int[]{android.R.attr.state_pressed}, tempBitmapDrawable);
                states.addState(new int[]{-android.R.attr.state_enabled}, tempBitmapDrawable);

                // The drawable is set only after both images load, so a failure leaves the
                // button's previous images in place.
                button.setImageDrawable(states);
            } else {
                throw new IOException("Abnormal picture data");
            }

        } catch (IOException | NullPointerException | OutOfMemoryError e) {
            // Out-of-memory and null failures are caught too, so a bad asset only logs and
            // recycles any bitmap already held instead of failing view construction.
            Logger.warn("ZoomView", "init ZoomBtn failed");
            if (zoom != null && !zoom.isRecycled()) {
                zoom.recycle();
                zoom = null;
            }
            if (zoomDisEnable != null && !zoomDisEnable.isRecycled()) {
                zoomDisEnable.recycle();
                zoomDisEnable = null;
            }
        }
    }

    /**
     * A null event is ignored and the buttons keep their current states.
     */
    private void onCameraEvent(CameraEvent event) {
        if (event == null) {
            return;
        }
        updateButtonStates(event.zoom);
    }

    private void moveCamera(CameraUpdate2 cameraUpdate) {
        // A live map animates over TIME_DURATION; a destroyed map still gets the update, with
        // duration 0.
        int duration = 0;

        if (map != null) {
            if (!map.isDestroyed()) {
                duration = TIME_DURATION;
            }

            cameraUpdate.apply(map, duration);
        }

    }

    private void setupButtons() {
        // Zoom-in is added first, so it sits above zoom-out.
        this.setOrientation(LinearLayout.VERTICAL);
        zoomInButton = new ImageView(getContext());
        zoomOutButton = new ImageView(getContext());
        zoomInButton.setId(R.id.zoom_in);
        zoomInButton.setContentDescription("放大");
        zoomOutButton.setId(R.id.zoom_out);
        zoomOutButton.setContentDescription("缩小");
        useDayButtons();
        zoomInButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 消掉惯性滑动
                map.setMoving(false);
                // A +1.0 zoom step with a null second argument; the zoom-out button uses -1.0.
                moveCamera(new ZoomCameraUpdate(1.0f, null));
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                map.setMoving(false);
                moveCamera(new ZoomCameraUpdate(-1.0f, null));
            }
        });
        addView(zoomInButton);
        addView(zoomOutButton);
    }

    public ZoomView attachToLayout(FrameLayout frameLayout, FrameLayout.LayoutParams layoutParams) {
        // Removing first lets this be called again on the same layout without the add failing
        // because the view already has a parent.
        frameLayout.removeView(this);
        frameLayout.addView(this, layoutParams);
        return this;
    }

    public void useNightButtons() {
        loadButtonImages(zoomInButton, "zoomIn_night.png", "zoomInDisable_night.png");
        loadButtonImages(zoomOutButton, "zoomOut_night.png", "zoomOutDisable_night.png");
    }

    public void useDayButtons() {
        loadButtonImages(zoomInButton, "zoomIn.png", "zoomInDisable.png");
        loadButtonImages(zoomOutButton, "zoomOut.png", "zoomOutDisable.png");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only when not already registered, since setVisibility may have done so.
        if (!attached) {
            if (map != null) {
                map.registerCameraMoveListener(this);
                attached = true;
            }
        }
    }

    @Override
    public void onCameraMove() {
        if (map != null) {
            // The callback carries no data, so the state is pulled from the map's last camera
            // event.
            onCameraEvent(map.getLastCameraEvent());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (map != null) {
            map.unregisterCameraMoveListener(this);
            attached = false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (map != null) {
            // On VISIBLE, nothing happens if the view is already shown and registered. Otherwise
            // it registers, and if it was not shown it refreshes the buttons from the last camera
            // event, since moves were missed while hidden. GONE unregisters only when currently
            // shown, and INVISIBLE changes no registration.
            if (visibility == View.VISIBLE) {
                if (isShown() && attached) {
                    return;
                }

                if (!attached) {
                    map.registerCameraMoveListener(this);
                    attached = true;
                }

                if (!isShown()) {
                    onCameraEvent(map.getLastCameraEvent());
                }
            } else if (visibility == View.GONE) {
                if (isShown()) {
                    map.unregisterCameraMoveListener(this);
                    attached = false;
                }
            }

        }
        // The framework visibility is applied after the listener bookkeeping, so isShown above
        // still reflects the old state.
        super.setVisibility(visibility);
    }
}
