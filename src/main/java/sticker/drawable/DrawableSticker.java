/*
 * Draws a Drawable as a sticker at its intrinsic size, with that size fixed into bounds at
 * construction and reapplied on every draw.
 */
package sticker.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends com.xiaopo.flying.sticker.a_2 {
    public Drawable drawable;

    public Rect bounds;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // l() and h() read drawable, so drawable must be assigned first. A drawable without
        // intrinsic size reports -1 and gives an empty rectangle, and later changes of drawable
        // leave these bounds as they were.
        bounds = new Rect(0, 0, l(), h());
    }

    // Draws the drawable transformed by the sticker's matrix.
    @Override
    public final void d(Canvas canvas) {
        // save and restore wrap the concat so the transform does not carry over to anything drawn
        // after this sticker.
        canvas.save();
        canvas.concat(h);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int h() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public final int l() {
        return drawable.getIntrinsicWidth();
    }
}
