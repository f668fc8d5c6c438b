package com.lxj.xpopup.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for XPopup's XPopupUtils under its R8 name n_2: l = app width, s = app height,
 * t = status bar height, q = navigation bar height, h = rounded-top drawable.
 */
public class n_2 {
    public static int l(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int s(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int t() {
        return dimen("status_bar_height");
    }

    public static int q() {
        return dimen("navigation_bar_height");
    }

    /** A drawable of this colour with the given top-left and top-right corner radii. */
    public static Drawable h(int color, float topLeft, float topRight) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, 0, 0, 0, 0});
        return drawable;
    }

    private static int dimen(String name) {
        final Resources resources = Resources.getSystem();
        final int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
