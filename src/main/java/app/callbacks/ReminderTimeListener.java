package app.callbacks;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Objects;

import app.closet.support.ReminderHelper;
import kotlin.reflect.KProperty;
import prefs.IntPreference;
import tech.weldator.simplecloset.feature.ReminderActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public final class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final ReminderActivity activity;

    public ReminderTimeListener(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    /**
     * Stores the picked hour and minute, refreshes the shown time, and reschedules only when
     * reminders are enabled.
     */
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        ReminderActivity reminderActivity = this.activity;
        SharedPreferencesUtils preferences = SharedPreferencesUtils.instance;
        Objects.requireNonNull(preferences);
        IntPreference hourPreference = SharedPreferencesUtils.reminderHour;
        KProperty<Object>[] properties = SharedPreferencesUtils.delegatedProperties;
        // Indices 8 and 9 of the delegated property array must stay in step with the reminderHour
        // and reminderMinute declarations.
        hourPreference.setValue(preferences, properties[8], hourOfDay);
        SharedPreferencesUtils.reminderMinute.setValue(preferences, properties[9], minute);
        reminderActivity.updateReminderTime();
        if (preferences.isReminderEnabled()) {
            ReminderHelper.schedule(ReminderHelper.instance, reminderActivity);
        }
    }
}
