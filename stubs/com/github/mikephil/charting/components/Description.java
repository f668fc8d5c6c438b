package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description: the chart's corner text, only switched on or off here. */
public class Description extends ComponentBase {
}
