package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis: D = label position. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    public XAxisPosition D = XAxisPosition.TOP;
}
