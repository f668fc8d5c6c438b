package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for haibin CalendarView's MultiMonthView, the month view for multi selection. R8 hooks:
 * i() = onPreviewHook, m = onDrawText (every day); k() and l() are hooks the app leaves empty.
 */
public abstract class MultiMonthView extends BaseMonthView {
    public MultiMonthView(Context context) {
        super(context);
    }

    public abstract void i();

    public abstract void k();

    public abstract void l();

    public abstract void m(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        i();
        for (int index = 0; index < items.size(); index++) {
            final Calendar calendar = items.get(index);
            m(canvas, calendar, index % 7 * r, index / 7 * q, calendar.hasScheme(), delegate.isSelected(calendar));
        }
    }
}
