package com.haibin.calendarview;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for haibin CalendarView's delegate, the state its views share. Field letters are the R8
 * names the callers read: d = select mode (0 default, 1 single, 3 multi), D0 = selected day,
 * F0 = days picked in multi mode keyed by Calendar.toString().
 */
public final class CalendarViewDelegate {
    public int d;
    public Calendar D0;
    public final Map<String, Calendar> F0 = new HashMap<>();
    Map<String, Calendar> schemes = new HashMap<>();
    int itemHeight;
    /** java.util.Calendar.SUNDAY or MONDAY. */
    int weekStart = java.util.Calendar.SUNDAY;
    final CalendarView calendarView;

    CalendarViewDelegate(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    /** The day with its schemes from setSchemeDate, for a view showing the given month. */
    Calendar day(java.util.Calendar date, int shownMonth) {
        final Calendar calendar = Calendar.of(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1, date.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setCurrentMonth(calendar.getMonth() == shownMonth);
        final Calendar marked = schemes.get(calendar.toString());
        if (marked != null) {
            calendar.setSchemes(marked.getSchemes());
        }
        return calendar;
    }

    boolean isSelected(Calendar calendar) {
        return d == 3 ? F0.containsKey(calendar.toString()) : calendar.sameDay(D0);
    }
}
