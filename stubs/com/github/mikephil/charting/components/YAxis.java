package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis: H = label position. */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART,
        INSIDE_CHART
    }

    public YAxisLabelPosition H = YAxisLabelPosition.OUTSIDE_CHART;
}
