package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's ComponentBase: a = enabled, b = x offset, e = text colour (R8 names). */
public abstract class ComponentBase {
    public boolean a = true;
    public float b = 5f;
    public int e = 0xFF000000;

    /** isEnabled. */
    public boolean a() {
        return a;
    }
}
