package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieDataSet (R8 field names): t = slice space, u = selection
 * shift, v/w = x/y value position, x = value line colour, z = value line start (% of radius),
 * A/B = value line part lengths.
 */
public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    public float t;
    public float u = 18f;
    public ValuePosition v = ValuePosition.INSIDE_SLICE;
    public ValuePosition w = ValuePosition.INSIDE_SLICE;
    public int x = 0xFF000000;
    public float z = 75f;
    public float A = 0.3f;
    public float B = 0.4f;

    public PieDataSet(List<PieEntry> entries) {
        super(entries);
    }
}
