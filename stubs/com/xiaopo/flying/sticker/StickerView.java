package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.collage.CollageCanvasBackground;

/**
 * Stand-in for StickerView, the collage canvas: draws its stickers (e, bottom first) with a frame
 * round the current one (z); a touch picks the top sticker under it, one finger moves it, two
 * fingers scale and rotate it; a tap reports the sticker and point to the listener A. R8 names:
 * n = replace the current sticker, o = replace it scaled by a ratio, a = add at a position,
 * p = remove, q = move in the stacking order, h = redraw; H = locked (touches ignored, as while
 * text is edited); T = the horizontal flip direction flag. The app's own members: F = the canvas
 * background (colour, gradient, tiled pattern drawable or image; r sets it), c = add collage
 * elements as stickers, itemIds, itemConfigs (the records an outfit stores), textElement / textColor /
 * textFontName of the current text sticker.
 */
public class StickerView extends FrameLayout {
    /** OnStickerOperationListener: c = clicked at a point; a added, b deleted, d drag finished, e touched down, f zoom finished, g flipped, h double-tapped. */
    public interface b_2 {
        void a(a_2 sticker);

        void b(a_2 sticker);

        void c(a_2 sticker, Float x, Float y);

        void d(a_2 sticker);

        void e(a_2 sticker);

        void f(a_2 sticker);

        void g(a_2 sticker);

        void h(a_2 sticker);
    }

    public static int T = 1;

    public final List<a_2> e = new ArrayList<>();
    public a_2 z;
    public b_2 A;
    public boolean H;
    public CollageCanvasBackground F = new CollageCanvasBackground();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF down = new PointF();
    private final Matrix downMatrix = new Matrix();
    private float downDistance;
    private float downAngle;
    private boolean moved;

    public StickerView(Context context) {
        super(context);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public a_2 getCurrentSticker() {
        return z;
    }

    public int getStickerCount() {
        return e.size();
    }

    /** Adds the sticker at the position and makes it current. */
    public StickerView a(a_2 sticker, Sticker.a_3 position) {
        sticker.h.setScale(position.a, position.a);
        sticker.h.postRotate(position.d, sticker.l() * position.a / 2f, sticker.h() * position.a / 2f);
        sticker.h.postTranslate(position.b, position.c);
        e.add(sticker);
        z = sticker;
        if (A != null) {
            A.a(sticker);
        }
        invalidate();
        return this;
    }

    /** Replaces the current sticker, keeping its place and width; adds the sticker centred when there is none. */
    public boolean n(a_2 sticker) {
        if (z == null || sticker.l() == 0) {
            final Sticker.a_3 position = new Sticker.a_3();
            position.a = sticker.l() > 0 && getWidth() > 0 ? Math.min(1f, getWidth() / 2f / sticker.l()) : 1f;
            position.b = (getWidth() - sticker.l() * position.a) / 2f;
            position.c = (getHeight() - sticker.h() * position.a) / 2f;
            a(sticker, position);
            return true;
        }
        return o(sticker, (float) z.l() / sticker.l());
    }

    /** Replaces the current sticker by one whose size differs from it by ratio, in its place. */
    public boolean o(a_2 sticker, float ratio) {
        if (z == null) {
            return false;
        }
        sticker.h.set(z.h);
        sticker.h.preScale(ratio, ratio);
        sticker.i = z.i;
        e.set(e.indexOf(z), sticker);
        z = sticker;
        invalidate();
        return true;
    }

    /** Removes the sticker; it stops being current. */
    public boolean p(a_2 sticker) {
        if (sticker == null || !e.remove(sticker)) {
            return false;
        }
        if (z == sticker) {
            z = null;
        }
        if (A != null) {
            A.b(sticker);
        }
        invalidate();
        return true;
    }

    /** Moves the sticker at index from to index to (the last index draws on top). */
    public void q(int from, int to) {
        if (from < 0 || from >= e.size() || to < 0 || to >= e.size()) {
            return;
        }
        e.add(to, e.remove(from));
        invalidate();
    }

    public void h() {
        invalidate();
    }

    /** Sets the canvas background and redraws. */
    public void r(CollageCanvasBackground background) {
        F = background;
        invalidate();
    }

    public void setCanvasBackground(CollageCanvasBackground background) {
        r(background);
    }

    private void drawBackground(Canvas canvas) {
        final CollageCanvasBackground background = F;
        if (background == null) {
            return;
        }
        if (background.color != null) {
            canvas.drawColor(Color.parseColor("#" + background.color));
        }
        if (background.gradient != null) {
            final GradientDrawable drawable = new GradientDrawable(background.gradient.orientation, background.gradient.colors);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        if (background.pattern != null) {
            final int id = getResources().getIdentifier(background.pattern, "drawable", getContext().getPackageName());
            final Drawable drawable = id == 0 ? null : getContext().getDrawable(id);
            if (drawable instanceof BitmapDrawable) {
                final Paint paint = new Paint();
                paint.setShader(new BitmapShader(((BitmapDrawable) drawable).getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }
        final Bitmap image = background.image;
        if (image != null) {
            // Fills the canvas, cropping the image's overflow.
            final float scale = Math.max((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
            final Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2f, (getHeight() - image.getHeight() * scale) / 2f);
            canvas.drawBitmap(image, matrix, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        for (a_2 sticker : e) {
            sticker.d(canvas);
        }
        if (z != null && e.contains(z)) {
            final float[] corners = {0, 0, z.l(), 0, z.l(), z.h(), 0, z.h()};
            z.h.mapPoints(corners);
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[(i * 2 + 2) % 8], corners[(i * 2 + 3) % 8], framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (H) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down.set(event.getX(), event.getY());
                moved = false;
                z = null;
                for (int i = e.size() - 1; i >= 0; i--) {
                    if (e.get(i).contains(event.getX(), event.getY())) {
                        z = e.get(i);
                        break;
                    }
                }
                if (z != null) {
                    downMatrix.set(z.h);
                    if (A != null) {
                        A.e(z);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (z != null && event.getPointerCount() >= 2) {
                    downMatrix.set(z.h);
                    downDistance = distance(event);
                    downAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (z == null) {
                    return true;
                }
                if (event.getPointerCount() >= 2 && downDistance > 0) {
                    final RectF bounds = new RectF(0, 0, z.l(), z.h());
                    downMatrix.mapRect(bounds);
                    final float scale = distance(event) / downDistance;
                    z.h.set(downMatrix);
                    z.h.postScale(scale, scale, bounds.centerX(), bounds.centerY());
                    z.h.postRotate(angle(event) - downAngle, bounds.centerX(), bounds.centerY());
                } else {
                    final int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.hypot(event.getX() - down.x, event.getY() - down.y) > slop) {
                        moved = true;
                    }
                    z.h.set(downMatrix);
                    z.h.postTranslate(event.getX() - down.x, event.getY() - down.y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                downDistance = 0;
                if (z != null && A != null) {
                    A.f(z);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (z != null && A != null) {
                    if (moved) {
                        A.d(z);
                    } else {
                        A.c(z, event.getX(), event.getY());
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
