/*
 * Keeps a daily reminder running. Boot, clock, time-zone and app-update broadcasts only re-arm the
 * schedule through ReminderHelper. The daily reminder action is first gated by a preference, then
 * posts a notification that opens MainActivity if notifications are allowed, and finally schedules
 * the next reminder.
 */
package tech.weldator.simplecloset.utils

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.closet.support.NotificationHelper
import app.closet.support.ReminderHelper
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.MainActivity

class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // These system events only refresh the schedule; no notification is shown for them.
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> ReminderHelper.refreshReminder(context)

            "tech.example.simplecloset.action.DAILY_REMINDER" -> {
                // Returning here also skips scheduleReminder below, so while the preference is off
                // this receiver sets no further daily alarm.
                if (SharedPreferencesUtils.instance.getReminderEnabled2().not()) {
                    return
                }
                NotificationHelper.createReminderChannel(context)
                // If notifications are disabled, nothing is posted, but the next reminder is still
                // scheduled.
                if (NotificationHelper.areNotificationsEnabled(context)) {
                    val tapIntent = Intent(context, MainActivity::class.java).apply {
                        action = "tech.weldator.simplecloset.action.OPEN_REMINDER_CALENDAR"
                        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity
                        // forward with this intent instead of stacking a new instance.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    val pendingIntent =
                        PendingIntent.getActivity(
                            context,
                            1002,
                            tapIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                PendingIntent.FLAG_IMMUTABLE
                            } else {
                                0
                            }
                        )
                    val notification = NotificationCompat.Builder(context, "daily_reminder_alert")
                        .setSmallIcon(R.drawable.icon_setting_alarm)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.reminder_notification_body))
                        .setStyle(
                            NotificationCompat.BigTextStyle()
                                .bigText(context.getString(R.string.reminder_notification_body))
                        )
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_REMINDER)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build()
                    // The fixed id 1001 makes each new reminder replace one still showing.
                    NotificationManagerCompat.from(context).notify(1001, notification)
                }
                // Re-arms the alarm after each delivery, so the reminder keeps recurring.
                ReminderHelper.scheduleReminder(context)
            }
        }
    }
}
