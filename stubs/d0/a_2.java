package d0;

import androidx.core.graphics.ColorUtils;

/** Stands in for an R8-shortened name of AndroidX's ColorUtils: each member hands on to it. */
public final class a_2 {
    private a_2() {
    }

    /** HSLToColor(hsl) */
    public static int a(float[] hsl) {
        return ColorUtils.HSLToColor(hsl);
    }
}
