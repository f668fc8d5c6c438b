package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's DataSet (R8 field names): a = colours, b = value text colours,
 * f = value formatter, j = draw values, m = value text size.
 */
public abstract class DataSet<T extends Entry> {
    public final List<T> entries;
    public List<Integer> a = new ArrayList<>();
    public List<Integer> b = new ArrayList<>();
    public p3.c_2 f;
    public boolean j = true;
    public float m = 17f;

    protected DataSet(List<T> entries) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        a.add(0xFF8CEAFF);
        b.add(0xFF000000);
    }

    public int color(int index) {
        return a.isEmpty() ? 0xFF8CEAFF : a.get(index % a.size());
    }

    public String valueText(float value) {
        return f != null ? f.d(value) : String.valueOf(value);
    }
}
