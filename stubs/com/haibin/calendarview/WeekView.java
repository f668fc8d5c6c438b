package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for haibin CalendarView's WeekView, which the app's week views extend. R8 hooks:
 * i = onDrawScheme (days with schemes), k = onDrawText (every day); g(), h() and j(canvas, x)
 * are hooks the app leaves empty.
 */
public abstract class WeekView extends BaseWeekView {
    public WeekView(Context context) {
        super(context);
    }

    public abstract void g();

    public abstract void h();

    public abstract void i(Canvas canvas, Calendar calendar, int x);

    public abstract void j(Canvas canvas, int x);

    public abstract void k(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        for (int index = 0; index < items.size(); index++) {
            final Calendar calendar = items.get(index);
            final boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                i(canvas, calendar, index * r);
            }
            k(canvas, calendar, index * r, hasScheme, delegate.isSelected(calendar));
        }
    }
}
