/*
 * RxJava error handler for a calendar weather fetch. It holds the date string and the date the
 * fetch was made for. On failure it clears the fragment's weather record and refreshes its weather
 * item, but only while that fetch is still the fragment's latest one.
 */
package app.callbacks;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import dates.DateUtils;
import io.reactivex.functions.Consumer;
import tech.weldator.simplecloset.feature.CalendarFragment;

public final class CalendarLoadErrorConsumer implements Consumer {
    public final CalendarFragment calendarFragment;
    public final String dateString;
    public final boolean shouldShowError;
    public final Date date;

    @Override
    public final void accept(Object obj) throws IOException {
        String dateString = this.dateString;
        CalendarFragment calendarFragment = this.calendarFragment;
        boolean shouldShowError = this.shouldShowError;
        Date date = this.date;

        // The consumer is only given Throwables, and any other value fails this cast.
        Throwable error = (Throwable)obj;

        // A failure from an older fetch, whose date string no longer matches the last fetch date,
        // is dropped, so it cannot clear the weather for a newer date.
        if(Objects.equals(dateString, calendarFragment.getLastFetchDate())) {
            calendarFragment.setWeatherRecord(null);
            calendarFragment.refreshWeatherItem();

            // Only report the error while the failed date is still the selected one
            if(shouldShowError && DateUtils.isSameDay(calendarFragment.selectedDate, date))
                DateUtils.showError(error);
        }
    }

    public CalendarLoadErrorConsumer(String dateString, CalendarFragment calendarFragment, boolean shouldShowError, Date date) {
        this.dateString = dateString;
        this.calendarFragment = calendarFragment;
        this.shouldShowError = shouldShowError;
        this.date = date;
    }
}
