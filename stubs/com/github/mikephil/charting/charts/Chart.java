package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.components.Description;

/**
 * Stand-in for MPAndroidChart's Chart: a view that keeps its data and draws it plainly inside the
 * extra offsets, or the no-data text without data.
 */
public abstract class Chart extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final n3.b_2 legend = new n3.b_2();
    private final Description description = new Description();
    private String noDataText = "No chart data available.";
    /**
     * The no-data text defaults to black here, whereas MPAndroidChart starts it as Color.rgb(247,
     * 189, 51).
     */
    private int noDataTextColor = 0xFF000000;
    private float noDataTextSize = 12f;
    protected float extraLeft;
    protected float extraTop;
    protected float extraRight;
    protected float extraBottom;
    protected float minOffset = 15f;
    private boolean drawMarkers = true;
    private chartcomponents.Marker marker;

    public Chart(Context context) {
        super(context);
    }

    protected float dp(float value) {
        return w3.j_2.c(value);
    }

    public n3.b_2 getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setNoDataTextSize(float size) {
        noDataTextSize = size;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeft = dp(offset);
    }

    public void setExtraTopOffset(float offset) {
        extraTop = dp(offset);
    }

    public void setExtraRightOffset(float offset) {
        extraRight = dp(offset);
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = dp(offset);
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    public void setMarker(chartcomponents.Marker marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return drawMarkers;
    }

    /** Whether the chart has data to draw. */
    protected abstract boolean hasData();

    /** Draws the data inside left, top, right, bottom. */
    protected abstract void drawData(Canvas canvas, float left, float top, float right, float bottom);

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(noDataTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        final float offset = dp(minOffset);
        // Only the data or the no-data text is painted. The legend, the description and the marker
        // held here are never drawn, whereas MPAndroidChart draws each of them when enabled.
        drawData(canvas, offset + extraLeft, offset + extraTop, getWidth() - offset - extraRight, getHeight() - offset - extraBottom);
    }
}
