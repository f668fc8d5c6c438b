package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart: draws the left axis labels, the x axis labels and line,
 * grid lines, and the data set's line (filled with its drawable when set) scaled to the entries'
 * ranges, or to the axis's custom maximum. B = the highlighted values (R8 name).
 */
public class LineChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    public Object[] B;
    private Object[] lastHighlighted;
    private boolean pinchZoom = true;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setLastHighlighted(Object[] highlights) {
        lastHighlighted = highlights;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    protected boolean hasData() {
        return data != null && data.dataSet != null && !data.dataSet.entries.isEmpty();
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        final LineDataSet set = data.dataSet;
        final List<Entry> entries = set.entries;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = axisLeft.w ? axisLeft.z : Float.MAX_VALUE;
        float maxY = axisLeft.x ? axisLeft.y : -Float.MAX_VALUE;
        for (Entry entry : entries) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            if (!axisLeft.w) {
                minY = Math.min(minY, entry.getY());
            }
            if (!axisLeft.x) {
                maxY = Math.max(maxY, entry.getY());
            }
        }
        final float rangeX = maxX > minX ? maxX - minX : 1f;
        final float rangeY = maxY > minY ? maxY - minY : 1f;
        paint.setTextSize(dp(10));
        final float labelWidth = axisLeft.a ? paint.measureText(axisLeft.label(maxY)) + dp(4) : 0;
        final float labelHeight = xAxis.a ? dp(14) : 0;
        final float chartLeft = left + labelWidth;
        final float chartBottom = bottom - labelHeight;
        paint.setStyle(Paint.Style.FILL);
        // There are always five left labels at quarter steps of the exact data range.
        // MPAndroidChart rounds the range to even intervals, pads it by the axis's top and bottom
        // space (10% each by default) and also draws the right axis, which this stub ignores.
        if (axisLeft.a) {
            paint.setColor(axisLeft.e);
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= 4; i++) {
                final float value = minY + rangeY * i / 4;
                final float y = chartBottom - (chartBottom - top) * i / 4;
                canvas.drawText(axisLeft.label(value), chartLeft - dp(4), y, paint);
                if (axisLeft.p) {
                    paint.setColor(axisLeft.g);
                    paint.setStrokeWidth(axisLeft.h);
                    canvas.drawLine(chartLeft, y, right, y, paint);
                    paint.setColor(axisLeft.e);
                }
            }
        }
        // The x labels are drawn at the bottom, one per entry, whatever D holds. The library
        // places them at position D, which is TOP by default.
        if (xAxis.a) {
            paint.setColor(xAxis.e);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry entry : entries) {
                final float x = chartLeft + (right - chartLeft) * (entry.getX() - minX) / rangeX;
                canvas.drawText(xAxis.label(entry.getX()), x, bottom, paint);
            }
            if (xAxis.q) {
                paint.setColor(xAxis.i);
                paint.setStrokeWidth(xAxis.j);
                canvas.drawLine(chartLeft, chartBottom, right, chartBottom, paint);
            }
        }
        final Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            final float x = chartLeft + (right - chartLeft) * (entries.get(i).getX() - minX) / rangeX;
            final float y = chartBottom - (chartBottom - top) * (entries.get(i).getY() - minY) / rangeY;
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.B && set.y != null) {
            canvas.save();
            final Path fill = new Path(line);
            fill.lineTo(right, chartBottom);
            fill.lineTo(chartLeft, chartBottom);
            fill.close();
            canvas.clipPath(fill);
            set.y.setBounds((int) chartLeft, (int) top, (int) right, (int) chartBottom);
            set.y.draw(canvas);
            canvas.restore();
        }
        // Only the line is stroked. Entry circles (J), highlights (B) and pinch, scale or drag
        // touches have no effect here, unlike the library.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.A);
        paint.setColor(set.color(0));
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
