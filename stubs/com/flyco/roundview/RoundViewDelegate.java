package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Stand-in for FlycoRoundView's RoundViewDelegate (not served): paints its view's background as a
 * rectangle with a fill colour, rounded corners and a stroke. R8 names as the code calls them:
 * a(color) = setBackgroundColor, e(color) = setStrokeColor, b() = repaint; h, i, j, k = corner
 * radii in px (top-left, top-right, bottom-left, bottom-right).
 */
public final class RoundViewDelegate {
    // Layout attributes read when the app declares them (attr names as the library's).
    private static final String[] ATTRS = {
            "rv_backgroundColor", "rv_cornerRadius", "rv_strokeWidth", "rv_strokeColor", "rv_isRadiusHalfHeight",
            "rv_cornerRadius_TL", "rv_cornerRadius_TR", "rv_cornerRadius_BL", "rv_cornerRadius_BR"};

    private final View view;
    public int backgroundColor;
    public int cornerRadius;
    public int strokeWidth;
    public int strokeColor;
    public boolean isRadiusHalfHeight;
    public int h;
    public int i;
    public int j;
    public int k;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // A colour the layout gives as android:background is the fill until rv_backgroundColor or the code sets one.
        if (view.getBackground() instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) view.getBackground()).getColor();
        }
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final int[] ids = new int[ATTRS.length];
        for (int n = 0; n < ATTRS.length; n++) {
            ids[n] = context.getResources().getIdentifier(ATTRS[n], "attr", context.getPackageName());
        }
        final int[] sorted = Arrays.stream(ids).filter(id -> id != 0).sorted().toArray();
        if (sorted.length == 0) {
            return;
        }
        final TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        backgroundColor = color(a, indexOf(sorted, ids[0]), backgroundColor);
        cornerRadius = size(a, indexOf(sorted, ids[1]));
        strokeWidth = size(a, indexOf(sorted, ids[2]));
        strokeColor = color(a, indexOf(sorted, ids[3]), 0);
        isRadiusHalfHeight = indexOf(sorted, ids[4]) >= 0 && a.getBoolean(indexOf(sorted, ids[4]), false);
        h = size(a, indexOf(sorted, ids[5]));
        i = size(a, indexOf(sorted, ids[6]));
        j = size(a, indexOf(sorted, ids[7]));
        k = size(a, indexOf(sorted, ids[8]));
        a.recycle();
    }

    // The index of id in sorted, or -1 when undeclared (TypedArray takes no -1: the readers below answer the default).
    private static int indexOf(int[] sorted, int id) {
        return id == 0 ? -1 : Arrays.binarySearch(sorted, id);
    }

    private static int color(TypedArray a, int index, int fallback) {
        return index < 0 ? fallback : a.getColor(index, fallback);
    }

    private static int size(TypedArray a, int index) {
        return index < 0 ? 0 : a.getDimensionPixelSize(index, 0);
    }

    /** setBackgroundColor. */
    public void a(int color) {
        backgroundColor = color;
        b();
    }

    /** setStrokeColor. */
    public void e(int color) {
        strokeColor = color;
        b();
    }

    /** Paints the view's background from the current colour, radii and stroke. */
    public void b() {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        if (isRadiusHalfHeight) {
            drawable.setCornerRadius(view.getHeight() / 2f);
        } else if (h > 0 || i > 0 || j > 0 || k > 0) {
            // GradientDrawable takes top-left, top-right, bottom-right, bottom-left.
            drawable.setCornerRadii(new float[]{h, h, i, i, k, k, j, j});
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }
}
