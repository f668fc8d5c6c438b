package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieChart: draws one slice per entry in the data set's colours,
 * the hole with the centre text, and each slice's label and value outside or inside the slice.
 */
public class PieChart extends Chart {
    private o3.l_2 data;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = 0xFF000000;
    private boolean usePercentValues;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawHole = true;
    private boolean rotationEnabled = true;
    private int holeColor = 0xFFFFFFFF;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = 0xFFFFFFFF;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public void setData(o3.l_2 data) {
        this.data = data;
        invalidate();
    }

    public o3.l_2 getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected boolean hasData() {
        return data != null && data.dataSet != null && !data.dataSet.entries.isEmpty();
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        final PieDataSet set = data.dataSet;
        final List<PieEntry> entries = set.entries;
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        final float radius = Math.min(right - left, bottom - top) / 2f;
        final float cx = (left + right) / 2f;
        final float cy = (top + bottom) / 2f;
        final RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            final float sweep = total > 0 ? 360f * entries.get(i).getValue() / total : 360f / entries.size();
            paint.setColor(set.color(i));
            // t is cut as degrees from the end of each slice, whereas the library treats slice
            // space as a gap in pixels between slices.
            canvas.drawArc(oval, angle, Math.max(0, sweep - set.t), true, paint);
            final double middle = Math.toRadians(angle + sweep / 2);
            final boolean outside = set.v == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            // The label and the value both follow v here, and an outside label gets one straight
            // line from z percent of the radius. The library places labels by v and values by w,
            // and it draws a two-part line of lengths A and B.
            final float labelRadius = outside ? radius * (1 + set.B) : radius * (drawHole ? (1 + holeRadius / 100f) / 2 : 0.6f);
            final float lx = cx + (float) Math.cos(middle) * labelRadius;
            final float ly = cy + (float) Math.sin(middle) * labelRadius;
            if (outside) {
                paint.setColor(set.x);
                paint.setStrokeWidth(1);
                final float startRadius = radius * set.z / 100f;
                canvas.drawLine(cx + (float) Math.cos(middle) * startRadius, cy + (float) Math.sin(middle) * startRadius, lx, ly, paint);
            }
            paint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            final float value = usePercentValues && total > 0 ? 100f * entries.get(i).getValue() / total : entries.get(i).getValue();
            if (drawEntryLabels && entries.get(i).getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(entries.get(i).getLabel(), lx, ly, paint);
            }
            if (set.j) {
                paint.setColor(set.b.isEmpty() ? 0xFF000000 : set.b.get(i % set.b.size()));
                paint.setTextSize(set.m);
                canvas.drawText(set.valueText(value), lx, ly + paint.getTextSize(), paint);
            }
            angle += sweep;
        }
        // Only the opaque hole is drawn. MPAndroidChart also paints a translucent circle of
        // transparentCircleRadius around the hole, which never appears here.
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setColor(centerTextColor);
        paint.setTextSize(dp(centerTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3, paint);
    }
}
