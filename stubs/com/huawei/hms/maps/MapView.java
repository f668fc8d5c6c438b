/*
 * Has no tiles, gestures or zoom buttons. The single HuaweiMap is made by onCreate or by the first
 * getMapAsync post, and each callback gets that same instance.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.maps.model.LatLng;

import java.util.Locale;

/**
 * Stand-in for HMS Maps' MapView (not served): a plain map surface with no tiles that draws a grid
 * and the camera's centre, and hands its HuaweiMap to getMapAsync callers once created.
 */
public class MapView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HuaweiMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#E8EEF0"));
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new HuaweiMap(this);
        }
    }

    /** The callback gets the map on the main thread, after onCreate. */
    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> {
            // This creates the map if the host never forwarded onCreate, so the callback never
            // gets null.
            onCreate(null);
            callback.onMapReady(map);
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Drops getMapAsync callbacks still queued, so they never receive the map.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float step = 48 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#CFD8DC"));
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        if (map != null) {
            final LatLng target = map.getCameraPosition().target;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.format(Locale.US, "%.5f, %.5f", target.latitude, target.longitude),
                    step / 4, getHeight() - step / 4, paint);
        }
    }
}
