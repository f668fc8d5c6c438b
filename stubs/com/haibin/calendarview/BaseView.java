package com.haibin.calendarview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for haibin CalendarView's BaseView: a grid of day cells. R8 fields the app's views
 * read: r = cell width, q = cell height, s = text baseline, w = picked cell (-1 for none);
 * c(day) = whether the intercept listener blocks the day.
 */
public abstract class BaseView extends View {
    public int r;
    public int q;
    public float s;
    public int w = -1;
    CalendarViewDelegate delegate;
    final List<Calendar> items = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
    }

    void setup(CalendarViewDelegate delegate) {
        this.delegate = delegate;
    }

    public final boolean c(Calendar calendar) {
        final CalendarView.a_2 listener = delegate == null ? null : delegate.calendarView.interceptListener;
        return listener != null && listener.b(calendar);
    }

    /** Sets the cell sizes for the view's width before drawing. */
    void measureCells() {
        r = getWidth() / 7;
        q = delegate != null && delegate.itemHeight > 0 ? delegate.itemHeight : r;
        s = q / 2f + r / 10f;
    }

    int rows() {
        return items.size() / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = delegate != null && delegate.itemHeight > 0 ? delegate.itemHeight : width / 7;
        setMeasuredDimension(width, height * Math.max(1, rows()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Taps read the cell sizes, also before the first draw.
        measureCells();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && r > 0 && q > 0) {
            final int index = (int) (event.getY() / q) * 7 + Math.min(6, (int) (event.getX() / r));
            if (index >= 0 && index < items.size()) {
                w = index;
                delegate.calendarView.onDayClicked(items.get(index));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
