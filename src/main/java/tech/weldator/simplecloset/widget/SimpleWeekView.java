package tech.weldator.simplecloset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import java.util.Date;
import java.util.List;

import app.closet.support.GlobalCache;
import dates.DateUtils;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.CalendarSchemeType;

/**
 * The week row of the compact calendar: each day as SimpleMonthView draws it, the day number, a
 * filled circle on the expiry date (or launch date) and one dot for a Text, Image or Diary scheme.
 */
public class SimpleWeekView extends WeekView {

    public float circleRadius;
    public float dotRadius;

    public final Paint dotPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Paint circlePaint = new Paint();

    public SimpleWeekView(Context context) {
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
    public final void g() {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void i(Canvas canvas, Calendar calendar, int x) {
    }

    @Override
    public final void j(Canvas canvas, int x) {
    }

    @Override
    public final void k(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The radii follow the cell size, which is known only once the cells are measured.
        circleRadius = (float) (Math.min(r, q) * 0.8 / 2);
        dotRadius = (int) (Math.min(r, q) * 0.1 / 2);

        int cx = x / r;
        float weekWidth = canvas.getWidth() / 7f;
        float left = cx * weekWidth;
        float top = s - 2f;

        float centerX = left + weekWidth / 2f;
        float centerY = q / 2f;

        Date expiry = GlobalCache.INSTANCE.getExpiryDate();
        if (expiry == null)
            expiry = GlobalCache.INSTANCE.getLaunchDate();
        // Calendar months are 1-based, makeDate takes them 0-based.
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
        } else {
            color = R.color.text1;
        }
        textPaint.setColor(getResources().getColor(color));

        String day = String.valueOf(calendar.getDay());
        canvas.drawText(day, centerX, top, textPaint);

        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (schemes == null) return;

        // At most one dot, in the number's colour, six dot radii below the centre.
        for (Calendar.Scheme scheme : schemes) {
            int type = scheme.getType();
            if (type == CalendarSchemeType.Text.getValue() ||
                type == CalendarSchemeType.Image.getValue() ||
                type == CalendarSchemeType.Diary.getValue()) {
                dotPaint.setColor(getResources().getColor(color));
                canvas.drawCircle(centerX, centerY + 3 * dotRadius * 2, dotRadius, dotPaint);
                return;
            }
        }
    }
}
