/*
 * Rebuilds its seven days around the given day from the delegate's week start and marks that day
 * picked.
 */
package com.haibin.calendarview;

import android.content.Context;

/** Stand-in for haibin CalendarView's BaseWeekView: the seven days of one week. */
public abstract class BaseWeekView extends BaseView {
    public BaseWeekView(Context context) {
        super(context);
    }

    /** Shows the week holding the day and picks it. */
    public void setSelectedCalendar(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        items.clear();
        final java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        while (date.get(java.util.Calendar.DAY_OF_WEEK) != delegate.weekStart) {
            date.add(java.util.Calendar.DAY_OF_MONTH, -1);
        }
        for (int i = 0; i < 7; i++) {
            final Calendar day = delegate.day(date, calendar.getMonth());
            if (day.sameDay(calendar)) {
                w = i;
            }
            items.add(day);
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }
}
