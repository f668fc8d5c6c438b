/*
 * Draws a compact month grid. Each day number is centred in its column, and the expiry date, or
 * the launch date when none is set, gets a filled primary circle. One dot under the number marks
 * days having a Text, Image or Diary scheme. i() derives the circle and dot radii that l() draws
 * with.
 */
package tech.weldator.simplecloset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.closet.support.GlobalCache;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.Date;
import java.util.List;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.CalendarSchemeType;

import dates.DateUtils;

public class SimpleMonthView extends MonthView {

    /**
     * Both stay 0 until i() runs; dotRadius is truncated to whole pixels although it is stored as
     * a float.
     */
    public float circleRadius;
    public float dotRadius;

    public final Paint dotPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Paint circlePaint = new Paint();

    public SimpleMonthView(Context context) {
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
    public final void h() {

    }

    @Override
    public final void j(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    public final void k(Canvas canvas, int x, int y) {

    }

    @Override
    public final void i() {
        // Example: min(r, q) of 100 gives a circle radius of 40 and a dot radius of 5.
        circleRadius = (float) (Math.min(r, q) * 0.8 / 2);
        dotRadius = (int) (Math.min(r, q) * 0.1 / 2);
    }

    @Override
    public final void l(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x / r;
        float weekWidth = canvas.getWidth() / 7f;
        float left = cx * weekWidth;
        // The day number uses y + s - 2 as its baseline, not centerY.
        float top = y + s - 2f;

        float centerX = left + weekWidth / 2f;//距离左边左边的距离
        float centerY = y + q / 2f;
        
        Date expiry = GlobalCache.INSTANCE.getExpiryDate();
        if (expiry == null)
            expiry = GlobalCache.INSTANCE.getLaunchDate();
        Date calendarDate = DateUtils.makeDate(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), true);

        boolean hasExpiry = DateUtils.isSameDay(expiry, calendarDate);

        if (hasExpiry) {
            canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
        }

        int color;
        if (hasExpiry) {
            color = R.color.white;
        } else if (calendar.isCurrentDay()) {
            color = R.color.primary;
        } else if (calendar.isCurrentMonth()) {
            color = R.color.text1;
        } else {
            color = R.color.textDisabled;
        }
        // When c(calendar) is true, bgDarkGrey replaces every colour chosen above, including white
        // on the highlighted date.
        if (c(calendar))
            color = R.color.bgDarkGrey;

        textPaint.setColor(getResources().getColor(color));

        String day = String.valueOf(calendar.getDay());
        canvas.drawText(day, centerX, top, textPaint);

        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (schemes == null) return;

        // Only the first Text, Image or Diary scheme counts: it draws one dot in the number's
        // colour, 6 dotRadius below centerY (30 px for a 5 px dot), and the method returns. Days
        // with only Weather schemes get no dot.
        for (Calendar.Scheme scheme : schemes) {
            int type = scheme.getType();
            if (type == CalendarSchemeType.Text.getValue() ||
                type == CalendarSchemeType.Image.getValue() ||
                type == CalendarSchemeType.Diary.getValue()) {
                dotPaint.setColor(getResources().getColor(color));
                float radius = dotRadius;
                float dotCenterY = centerY + 3 * radius * 2;
                canvas.drawCircle(centerX, dotCenterY, radius, dotPaint);
                return;
            }
        }
    }
}
