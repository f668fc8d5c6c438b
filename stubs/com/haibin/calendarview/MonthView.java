package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for haibin CalendarView's MonthView, which the app's month views extend. R8 hooks:
 * i() = onPreviewHook (before each draw), j = onDrawScheme (days with schemes), l = onDrawText
 * (every day); h() and k(canvas, x, y) are hooks the app leaves empty.
 */
public abstract class MonthView extends BaseMonthView {
    public MonthView(Context context) {
        super(context);
    }

    public abstract void h();

    public abstract void i();

    public abstract void j(Canvas canvas, Calendar calendar, int x, int y);

    public abstract void k(Canvas canvas, int x, int y);

    public abstract void l(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        i();
        for (int index = 0; index < items.size(); index++) {
            final Calendar calendar = items.get(index);
            final int x = index % 7 * r;
            final int y = index / 7 * q;
            final boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                j(canvas, calendar, x, y);
            }
            l(canvas, calendar, x, y, hasScheme, delegate.isSelected(calendar));
        }
    }
}
