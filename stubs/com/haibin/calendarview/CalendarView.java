/*
 * Unlike the library, which pages months through a ViewPager, a horizontal fling here changes the
 * shown month in place and refresh() redraws the views set by setMonthView and setWeekView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for haibin CalendarView: a month grid drawn by the month view class the app sets (and a
 * week row by its week view class, kept for the week's day), with day selection (default, single
 * or multi mode), schemes, swipe and scroll between months, and the selection, intercept and
 * month-change callbacks. R8 names: b = delegate, c = month pager, d = week pager,
 * d(year, month, day, smooth) = scrollToCalendar; a_2, e_2, g_2 = listeners.
 */
public class CalendarView extends LinearLayout {
    /** OnCalendarInterceptListener: b(day) blocks a day; a() is told a blocked day was tapped. */
    public interface a_2 {
        boolean b(Calendar calendar);

        void a();
    }

    /** OnCalendarSelectListener under its R8 name: a(day, isClick) on selection; b() out of range. */
    public interface e_2 {
        void b();

        void a(Calendar calendar, boolean isClick);
    }

    /** OnViewChangeListener: c(isMonthView). */
    public interface g_2 {
        void c(boolean isMonthView);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public final CalendarViewDelegate b;
    public final MonthViewPager c;
    public final WeekViewPager d;
    a_2 interceptListener;
    private e_2 selectListener;
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private int shownYear;
    private int shownMonth;
    /**
     * The range stays fixed at these days, whereas the library sets it through setRange or the
     * view's attributes.
     */
    private final Calendar minRange = Calendar.of(1970, 1, 1);
    private final Calendar maxRange = Calendar.of(2100, 12, 31);
    private final GestureDetector swipe;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        b = new CalendarViewDelegate(this);
        c = new MonthViewPager(context, b);
        d = new WeekViewPager(context, b);
        d.setVisibility(GONE);
        addView(c, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(d, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final java.util.Calendar today = java.util.Calendar.getInstance();
        b.D0 = Calendar.of(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = b.D0.getYear();
        shownMonth = b.D0.getMonth();
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                showMonth(shownYear, shownMonth + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipe.onTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipe.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnCalendarInterceptListener(a_2 listener) {
        interceptListener = listener;
        refresh();
    }

    public void setOnCalendarSelectListener(e_2 listener) {
        selectListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setMonthView(Class<?> cls) {
        c.removeAllViews();
        final BaseMonthView view = (BaseMonthView) create(cls);
        c.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.showMonth(shownYear, shownMonth);
    }

    public void setWeekView(Class<?> cls) {
        d.removeAllViews();
        final BaseWeekView view = (BaseWeekView) create(cls);
        d.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setSelectedCalendar(b.D0);
    }

    private BaseView create(Class<?> cls) {
        try {
            final BaseView view = (BaseView) cls.getConstructor(Context.class).newInstance(getContext());
            view.setup(b);
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + cls, e);
        }
    }

    public void setCalendarItemHeight(int height) {
        b.itemHeight = height;
        refresh();
    }

    public void setWeekStarWithSun() {
        b.weekStart = java.util.Calendar.SUNDAY;
        refresh();
    }

    public void setWeekStarWithMon() {
        b.weekStart = java.util.Calendar.MONDAY;
        refresh();
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        b.schemes = new java.util.HashMap<>(schemes);
        refresh();
    }

    public Calendar getSelectedCalendar() {
        return b.D0;
    }

    public List<Calendar> getMultiSelectCalendars() {
        final List<Calendar> list = new ArrayList<>(b.F0.values());
        list.sort((x, y) -> x.toString().compareTo(y.toString()));
        return list;
    }

    /** The year of the month shown. */
    public int getCurYear() {
        return shownYear;
    }

    /** The month shown, 1-based. */
    public int getCurMonth() {
        return shownMonth;
    }

    public Calendar getMinRangeCalendar() {
        return minRange;
    }

    public Calendar getMaxRangeCalendar() {
        return maxRange;
    }

    /** scrollToCalendar: shows the day's month and selects the day (not as a click). */
    public void d(int year, int month, int day, boolean smooth) {
        scrollToCalendar(year, month, day, smooth);
    }

    /**
     * The smooth argument is ignored and the month changes at once, where the library's pager
     * animates the scroll when smooth is true.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smooth) {
        final Calendar calendar = Calendar.of(year, month, day);
        if (calendar.toString().compareTo(minRange.toString()) < 0 || calendar.toString().compareTo(maxRange.toString()) > 0) {
            return;
        }
        showMonth(year, month);
        select(calendar, false);
    }

    /** A tap on a day of a month or week view. */
    void onDayClicked(Calendar calendar) {
        if (interceptListener != null && interceptListener.b(calendar)) {
            interceptListener.a();
            return;
        }
        // In multi mode a tap only toggles the day in F0 and calls no listener, where the library
        // reports multi-selection through its own listener.
        if (b.d == 3) {
            if (b.F0.remove(calendar.toString()) == null) {
                b.F0.put(calendar.toString(), calendar);
            }
            refresh();
            return;
        }
        if (calendar.getYear() != shownYear || calendar.getMonth() != shownMonth) {
            showMonth(calendar.getYear(), calendar.getMonth());
        }
        select(calendar, true);
    }

    private void select(Calendar calendar, boolean isClick) {
        b.D0 = calendar;
        refresh();
        if (selectListener != null) {
            selectListener.a(calendar, isClick);
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth(int year, int month) {
        final java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        final int newYear = date.get(java.util.Calendar.YEAR);
        final int newMonth = date.get(java.util.Calendar.MONTH) + 1;
        final boolean changed = newYear != shownYear || newMonth != shownMonth;
        shownYear = newYear;
        shownMonth = newMonth;
        refresh();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
    }

    /** Rebuilds the month and week views from the shown month, selection and schemes. */
    private void refresh() {
        for (int i = 0; i < c.getChildCount(); i++) {
            ((BaseMonthView) c.getChildAt(i)).showMonth(shownYear, shownMonth);
        }
        for (int i = 0; i < d.getChildCount(); i++) {
            ((BaseWeekView) d.getChildAt(i)).setSelectedCalendar(b.D0);
        }
    }
}
