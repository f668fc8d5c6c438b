/*
 * Time picker callback that stores the chosen reminder time in shared preferences, refreshes the
 * screen's time label and reschedules the reminder when reminders are turned on.
 */
package app.callbacks;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Objects;

import app.closet.support.ReminderHelper;
import tech.weldator.simplecloset.feature.ReminderActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public final class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final ReminderActivity activity;

    public ReminderTimeListener(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        ReminderActivity reminderActivity = this.activity;
        SharedPreferencesUtils preferences = SharedPreferencesUtils.instance;
        // Throws NullPointerException if the preferences singleton has not been set before a time
        // is picked.
        Objects.requireNonNull(preferences);
        preferences.setReminderHour(hourOfDay);
        preferences.setReminderMinute(minute);
        reminderActivity.updateTimeLabel();
        // A disabled reminder only has its time saved; nothing is scheduled.
        if (preferences.isReminderEnabled()) {
            ReminderHelper.INSTANCE.scheduleReminder(reminderActivity);
        }
    }
}
