/*
 * Schedules the daily reminder alarm that fires ReminderReceiver. refreshReminder is the entry
 * point: it enables or disables the receiver component from the terms and reminder preferences,
 * then schedules or cancels. scheduleReminder computes the next occurrence of the stored hour and
 * minute and replaces any pending alarm. Both it and cancelReminder depend on buildReminderIntent
 * returning a matching PendingIntent on every call.
 */
package app.closet.support

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import java.util.Calendar
import java.util.TimeZone
import tech.weldator.simplecloset.utils.ReminderReceiver
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

object ReminderHelper {
    fun scheduleReminder(context: Context) {
        val now = System.currentTimeMillis()
        val prefs = SharedPreferencesUtils.instance
        val hour = prefs.getReminderHour()
        val minute = prefs.getReminderMinute()
        // An out-of-range stored value, such as hour 24, turns the reminder off instead of
        // scheduling it.
        if (hour !in 0..23 || minute !in 0..59) {
            cancelReminder(context)
            return
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        require(hour in 0..23)
        require(minute in 0..59)
        val calendar = Calendar.getInstance(TimeZone.getDefault()).apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A time at or before now moves to tomorrow. For example, at 21:00 with a 20:30 setting,
        // the alarm fires tomorrow at 20:30; a time equal to now also moves, so the alarm never
        // fires immediately.
        if (calendar.timeInMillis <= now) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        val triggerTime = calendar.timeInMillis
        val pendingIntent = buildReminderIntent(context)
        // The earlier alarm is cancelled with the same intent, so only one stays pending.
        alarmManager.cancel(pendingIntent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setAndAllowWhileIdle lets the alarm fire during Doze on M and later. Both calls are
            // inexact one-shot alarms, so the next day's alarm needs another call to
            // scheduleReminder.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        }
    }

    fun cancelReminder(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(buildReminderIntent(context))
    }

    fun buildReminderIntent(context: Context): PendingIntent {
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            action = "tech.example.simplecloset.action.DAILY_REMINDER"
        }
        // The same action, the same request code and FLAG_UPDATE_CURRENT give the same
        // PendingIntent identity on every call, which is what lets cancel match it. FLAG_IMMUTABLE
        // is added from M on.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        return PendingIntent.getBroadcast(
            context,
            1001,
            intent,
            flags
        )
    }

    fun refreshReminder(context: Context) {
        val prefs = SharedPreferencesUtils.instance
        // Both the terms agreement and the reminder switch must be on.
        val shouldRemind = prefs.getAgreeTerms() && prefs.getReminderEnabled()
        val component = ComponentName(context, ReminderReceiver::class.java)
        val desiredState = if (shouldRemind) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        val currentState = context.packageManager.getComponentEnabledSetting(component)
        // The component state is written only when it differs from the current one. DONT_KILL_APP
        // keeps the app process alive during the change.
        if (currentState != desiredState) {
            context.packageManager.setComponentEnabledSetting(component, desiredState, PackageManager.DONT_KILL_APP)
        }
        if (shouldRemind) {
            scheduleReminder(context)
        } else {
            cancelReminder(context)
        }
    }
}
