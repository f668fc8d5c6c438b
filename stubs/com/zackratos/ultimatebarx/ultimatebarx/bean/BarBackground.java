package com.zackratos.ultimatebarx.ultimatebarx.bean;

import android.graphics.Color;

/**
 * Stand-in for UltimateBarX's BarBackground (not served): a bar's colour (a), colour resource (b)
 * or drawable resource (c); a() = transparent. A resource of -1 and a colour of UNSET_COLOR are unset.
 */
public final class BarBackground {
    public static final int UNSET_COLOR = -16777217;

    public int a = UNSET_COLOR;
    public int b = -1;
    public int c = -1;

    /** transparent: a clear colour, no resources. */
    public BarBackground a() {
        a = Color.TRANSPARENT;
        b = -1;
        c = -1;
        return this;
    }
}
