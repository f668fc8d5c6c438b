package com.haibin.calendarview;

import android.content.Context;

/** Stand-in for haibin CalendarView's BaseMonthView: the six weeks that show one month. */
public abstract class BaseMonthView extends BaseView {
    int year;
    int month;

    public BaseMonthView(Context context) {
        super(context);
    }

    /** Fills the cells with the 42 days from the week that holds the 1st of year/month. */
    void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        items.clear();
        final java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        final int weekStart = delegate.weekStart;
        while (date.get(java.util.Calendar.DAY_OF_WEEK) != weekStart) {
            date.add(java.util.Calendar.DAY_OF_MONTH, -1);
        }
        for (int i = 0; i < 42; i++) {
            items.add(delegate.day(date, month));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }
}
