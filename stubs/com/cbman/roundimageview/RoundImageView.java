package com.cbman.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for cbman's RoundImageView (not served): an ImageView clipped to a rounded rectangle,
 * with an optional thin border. b(leftTop, rightTop, rightBottom, leftBottom) sets each corner's
 * radius in px (its R8 name), setRadius one radius for all four.
 */
public class RoundImageView extends ImageView {
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean displayBorder;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    public void setRadius(float radius) {
        b(radius, radius, radius, radius);
    }

    /** Corner radii in px: left-top, right-top, right-bottom, left-bottom. */
    public void b(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        invalidate();
    }

    public void setDisplayBorder(boolean displayBorder) {
        this.displayBorder = displayBorder;
        invalidate();
    }

    /** Border stroke width in px; 0 draws no border. */
    public float getBorderWidth() {
        return borderPaint.getStrokeWidth();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        final int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (displayBorder && borderPaint.getStrokeWidth() > 0f) {
            // The stroke is inset by half its width so that all of it falls inside the view.
            final float inset = borderPaint.getStrokeWidth() / 2f;
            bounds.inset(inset, inset);
            clipPath.reset();
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
