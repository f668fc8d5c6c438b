/*
 * Tells the calendar whether a day is disabled: b() returns true only when the popup's disable
 * list holds a Date with the same year, month and day as the given calendar day. The time of day
 * is never compared, and a() does nothing.
 */
package app.ui;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import dates.DateUtils;
import tech.weldator.simplecloset.widget.CalendarPickerPopup;

public final class DisabledDatesValidator implements CalendarView.a_2 {
    public final CalendarPickerPopup popup;

    public DisabledDatesValidator(CalendarPickerPopup calendarPickerPopup) {
        this.popup = calendarPickerPopup;
    }

    @Override
    public final boolean b(Calendar calendar) {
        List<Date> disableDates = this.popup.getDisableDates();
        boolean result = false;
        boolean matches = false;
        // A null list, an empty list or a null calendar day each yield false, so every day stays
        // enabled.
        if (disableDates == null) {
            return false;
        }
        if (calendar == null) {
            return false;
        }
        Iterator<Date> iterator = disableDates.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Date date = iterator.next();
            // The month from the date helper is zero-based
            matches = DateUtils.yearOf(date, true) == calendar.getYear() && DateUtils.monthOf(date, true) + 1 == calendar.getMonth() && DateUtils.dayOf(date, true) == calendar.getDay();
            if (matches) {
                break;
            }
            ++index;
        }
        if (!matches) {
            index = -1;
        }
        // index serves only as a found flag: -1 when no date matched, otherwise the position of
        // the first match.
        if (index == -1) return result;
        return true;
    }

    @Override
    public final void a() {
    }
}
