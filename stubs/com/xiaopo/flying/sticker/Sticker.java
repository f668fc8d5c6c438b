package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Stand-in for StickerView's Sticker: a drawable item placed on the canvas by its matrix h.
 * R8 names: d(canvas) = draw, l() = width, h() = height, m(matrix) = setMatrix; i = the data the
 * app keeps with the sticker; a = the collage element it shows (typed Object: the element classes are
 * app code, which this stand-in does not compile against); a_3 = a position (a = scale, b/c = left/top, d = rotation).
 */
public abstract class Sticker {
    /** A position to add a sticker at. */
    public static class a_3 {
        public float a = 1f;
        public float b;
        public float c;
        public float d;
    }

    public final Matrix h = new Matrix();
    public Object i;
    public Object a;

    public abstract void d(Canvas canvas);

    public abstract int l();

    public abstract int h();

    public Sticker m(Matrix matrix) {
        h.set(matrix);
        return this;
    }

    /** The sticker's bounds on the canvas. */
    public RectF bounds() {
        final RectF rect = new RectF(0, 0, l(), h());
        h.mapRect(rect);
        return rect;
    }

    /** Whether the canvas point (x, y) lies on the sticker. */
    public boolean contains(float x, float y) {
        final Matrix inverse = new Matrix();
        if (!h.invert(inverse)) {
            return false;
        }
        final float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= l() && point[1] >= 0 && point[1] <= h();
    }
}
