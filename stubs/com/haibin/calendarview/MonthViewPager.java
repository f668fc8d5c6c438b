package com.haibin.calendarview;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for haibin CalendarView's MonthViewPager: holds the month view of the shown month. */
public final class MonthViewPager extends FrameLayout {
    final CalendarViewDelegate delegate;

    MonthViewPager(Context context, CalendarViewDelegate delegate) {
        super(context);
        this.delegate = delegate;
    }

    /** updateSelected (R8 name): redraws the month views after the selection changed. */
    public void C() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }
}
