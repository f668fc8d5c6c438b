/*
 * Drives the daily reminder through its preference switches in one sequence, checking the alarm
 * manager's booked alarms and the receiver component's enabled state after each step. Each stage
 * leaves its preferences set for the next one. The terms agreement gates booking, and an hour of
 * 24 removes the alarm. The receiver's reminder and boot broadcasts are then checked with
 * reminders off and on.
 */
package tech.weldator.simplecloset.jobs

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import app.closet.support.ReminderHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.utils.ReminderReceiver
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import java.util.Calendar

class ReminderHelperTest : AppTest() {

    @Test
    fun reminderIsBookedOnlyWithTermsAgreedAndAValidTime() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val receiver = ComponentName(app, ReminderReceiver::class.java)
        // Reminders are on at 08:30, but agreeTerms is still unset, so the first refresh is
        // expected to do nothing.
        SharedPreferencesUtils.reminderEnabled = true
        SharedPreferencesUtils.reminderHour = 8
        SharedPreferencesUtils.reminderMinute = 30

        // Terms not agreed: the receiver is off and nothing is booked.
        ReminderHelper.refreshReminder(app)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(receiver))

        // Agreed: the next 08:30, within a day.
        SharedPreferencesUtils.agreeTerms = true
        ReminderHelper.refreshReminder(app)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(receiver))
        val alarm = alarms.nextScheduledAlarm!!
        // Converts the trigger time into a local Calendar so that its hour and minute can be
        // checked.
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
        val ahead = alarm.triggerAtTime - System.currentTimeMillis()
        // The trigger must fall after now and at most 86,400,000 ms (one day) later, whether or
        // not 08:30 has already passed today.
        assertTrue(ahead > 0 && ahead <= 24 * 3600 * 1000L)

        // An hour out of range cancels the alarm.
        SharedPreferencesUtils.reminderHour = 24
        // scheduleReminder is called directly here. An hour of 24 lies outside 0..23, and the test
        // expects the booked alarm to be gone.
        ReminderHelper.scheduleReminder(app)
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // With reminders off the daily broadcast posts nothing and books nothing.
        SharedPreferencesUtils.reminderHour = 8
        SharedPreferencesUtils.reminderEnabled = false
        // The hour is back at 8, so only the disabled switch can explain an empty result.
        ReminderReceiver().onReceive(app, Intent("tech.example.simplecloset.action.DAILY_REMINDER"))
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // A boot broadcast books it again once reminders are on.
        SharedPreferencesUtils.reminderEnabled = true
        // The boot broadcast is expected to book exactly one alarm again.
        ReminderReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(1, alarms.scheduledAlarms.size)
    }
}
