package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (R8 field names): t = highlight colour,
 * v = draw horizontal highlight line, y = fill drawable, A = line width, B = draw filled,
 * J = draw circles.
 */
public class LineDataSet extends DataSet<Entry> {
    public int t = 0xFFBB7373;
    public boolean v = true;
    public Drawable y;
    public float A = 2.5f;
    public boolean B;
    public boolean J = true;

    public LineDataSet(List<Entry> entries) {
        super(entries);
    }
}
