/*
 * Draws a compact day cell for a multi-month calendar. The selected day gets a primary circle and
 * a white number, and any day with a scheme gets a single dot under its number in the number's
 * colour.
 */
package tech.weldator.simplecloset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MultiMonthView;

import tech.weldator.simplecloset.R;

public class SimpleMultiMonthView extends MultiMonthView {

    /**
     * These radii stay 0 until i() sets them; dotRadius holds whole pixels.
     */
    public float circleRadius;
    public float dotRadius;

    public final Paint dotPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Paint circlePaint = new Paint();

    public SimpleMultiMonthView(Context context) {
        super(context);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize((int) (14f * getContext().getResources().getDisplayMetrics().density + 0.5f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.primary));
    }

    @Override
    public final void k() {

    }

    @Override
    public final void l() {

    }

    @Override
    public final void i() {
        // With min(r, q) at 80, the circle radius is 32 and the dot radius is 4.
        circleRadius = (float) (Math.min(r, q) * 0.8 / 2);
        dotRadius = (int) (Math.min(r, q) * 0.1 / 2);
    }

    @Override
    public final void m(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x / r;
        float weekWidth = canvas.getWidth() / 7f;
        float left = cx * weekWidth;
        float top = y + s - 2f;

        float centerX = left + weekWidth / 2f;//距离左边左边的距离
        float centerY = y + q / 2f;

        // Here selection, not the expiry date, decides the circle and the white text.
        if (isSelected) {
            canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
        }

        int color;
        if (isSelected) {
            color = R.color.white;
        } else if (calendar.isCurrentDay()) {
            color = R.color.primary;
        } else if (calendar.isCurrentMonth()) {
            color = R.color.text1;
        } else {
            color = R.color.textDisabled;
        }
        // When c(calendar) is true, bgDarkGrey overrides even the white of a selected day.
        if (c(calendar))
            color = R.color.bgDarkGrey;

        textPaint.setColor(getResources().getColor(color));

        String day = String.valueOf(calendar.getDay());
        canvas.drawText(day, centerX, top, textPaint);

        // hasScheme() alone decides, whatever the scheme types; a 4 px dot sits 24 px below
        // centerY.
        if (calendar.hasScheme()) {
            dotPaint.setColor(getResources().getColor(color));
            float radius = dotRadius;
            float dotCenterY = centerY + 3 * radius * 2;
            canvas.drawCircle(centerX, dotCenterY, radius, dotPaint);
        }
    }
}
