/*
 * Draws, behind its children, a rounded rectangle with a triangular arrow on its top or bottom
 * edge, and pads that edge by the arrow length; the arrow tip sits Q pixels from the left, or from
 * the centre when lookPositionCenter is set.
 */
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BubbleLayout: a rounded bubble with a triangular look (arrow) on one side,
 * drawn behind its children. Q is the look's position along that side (R8 name).
 */
public class BubbleLayout extends FrameLayout {
    public enum Look {
        TOP,
        BOTTOM
    }

    public int Q;
    private Look look = Look.BOTTOM;
    private boolean lookPositionCenter;
    private int bubbleRadius;
    private int lookWidth;
    private int lookLength;
    private int shadowRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BubbleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(0xFFFFFFFF);
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
    }

    public void setShadowColor(int color) {
        paint.setShadowLayer(shadowRadius, 0, 0, color);
    }

    public void setBubbleRadius(int radius) {
        bubbleRadius = radius;
    }

    public void setLookWidth(int width) {
        lookWidth = width;
    }

    public void setLookLength(int length) {
        lookLength = length;
        updatePadding();
    }

    public void setLook(Look look) {
        this.look = look;
        updatePadding();
    }

    public void setLookPositionCenter(boolean center) {
        lookPositionCenter = center;
    }

    private void updatePadding() {
        setPadding(0, look == Look.TOP ? lookLength : 0, 0, look == Look.BOTTOM ? lookLength : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float top = look == Look.TOP ? lookLength : 0;
        final float bottom = getHeight() - (look == Look.BOTTOM ? lookLength : 0);
        path.reset();
        path.addRoundRect(new RectF(0, top, getWidth(), bottom), bubbleRadius, bubbleRadius, Path.Direction.CW);
        final float center = (lookPositionCenter ? getWidth() / 2f : 0) + Q;
        if (look == Look.BOTTOM) {
            path.moveTo(center - lookWidth / 2f, bottom);
            path.lineTo(center, getHeight());
            path.lineTo(center + lookWidth / 2f, bottom);
        } else {
            path.moveTo(center - lookWidth / 2f, top);
            path.lineTo(center, 0);
            path.lineTo(center + lookWidth / 2f, top);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
