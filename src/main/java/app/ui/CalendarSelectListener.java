/*
 * Connects a calendar view to a CalendarPickerPopup: when a() reports a day with isClick true, the
 * popup's current selection is submitted at once, while b() and non-click calls do nothing.
 */
package app.ui;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import tech.weldator.simplecloset.widget.CalendarPickerPopup;

public final class CalendarSelectListener implements CalendarView.e_2 {
    public final CalendarPickerPopup popup;

    public CalendarSelectListener(CalendarPickerPopup calendarPickerPopup) {
        this.popup = calendarPickerPopup;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void a(Calendar calendar, boolean isClick) {
        if (isClick) {
            CalendarPickerPopup.Companion.submitSelection(this.popup);
        }
    }
}
