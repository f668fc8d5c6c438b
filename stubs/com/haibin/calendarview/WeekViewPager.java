package com.haibin.calendarview;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for haibin CalendarView's WeekViewPager: holds the week view of the selected day; m0 is the delegate. */
public final class WeekViewPager extends FrameLayout {
    public final CalendarViewDelegate m0;

    WeekViewPager(Context context, CalendarViewDelegate delegate) {
        super(context);
        this.m0 = delegate;
    }
}
