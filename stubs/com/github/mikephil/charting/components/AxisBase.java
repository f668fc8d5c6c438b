package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's AxisBase (R8 field names): f = value formatter, g/h = grid colour
 * and width, i/j = axis line colour and width, p = draw grid lines, q = draw axis line,
 * w/x = custom minimum/maximum set, y/z = maximum/minimum, A = range.
 */
public abstract class AxisBase extends ComponentBase {
    public p3.c_2 f;
    public int g = 0xFFCCCCCC;
    public float h = 1f;
    public int i = 0xFF888888;
    public float j = 1f;
    public boolean p = true;
    public boolean q = true;
    public boolean w;
    public boolean x;
    public float y;
    public float z;
    public float A;

    /** The axis label for a value. */
    public String label(float value) {
        return f != null ? f.d(value) : String.valueOf(Math.round(value));
    }
}
