/*
 * Checks and prepares notification permission for the daily reminder. areNotificationsEnabled
 * first asks whether the app may post notifications at all. On Android O and later, it also
 * requires the "daily_reminder_alert" channel to exist and not be muted. createReminderChannel
 * creates that channel, so on O and later the check can only pass after it has run.
 */
package app.closet.support

import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import tech.weldator.simplecloset.R

object NotificationHelper {
    fun areNotificationsEnabled(context: Context): Boolean {
        val notificationManagerCompat = a0.o_2(context)
        // On N and later the public API answers. Older versions call AppOpsManager.checkOpNoThrow
        // through reflection, passing the OP_POST_NOTIFICATION value with the app's uid and
        // package.
        val enabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManagerCompat.a_5.areNotificationsEnabled()
        } else {
            val appOps = context.getSystemService("appops") as AppOpsManager?
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid
            try {
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod = appOpsClass.getMethod(
                    "checkOpNoThrow",
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
                // OP_POST_NOTIFICATION is read as a static field, so the receiver passed to get is
                // ignored.
                val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                val value =
                    opPostNotificationValue[Int::class.javaObjectType] as Int
                (checkOpNoThrowMethod.invoke(
                    appOps,
                    value,
                    uid,
                    pkg
                ) as Int == AppOpsManager.MODE_ALLOWED)
            } catch (e: Exception) {
                // If any reflective step fails, notifications count as enabled instead of blocking
                // the reminder.
                true
            }
        }
        // When the app-level answer is false, the channel is not looked at.
        if (!enabled) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = manager.getNotificationChannel("daily_reminder_alert")
            // A missing channel counts as disabled, for example before createReminderChannel has
            // run. So does a channel the user set to no importance.
            return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
        }
        return true
    }

    fun createReminderChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channelName = context.getString(R.string.setting_reminder)
        val channelDesc = context.getString(R.string.reminder_guide)
        val channel = NotificationChannel(
            "daily_reminder_alert",
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = channelDesc
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The older "daily_reminder" channel is removed so that only the alert channel remains.
        manager.deleteNotificationChannel("daily_reminder")
        // Creating a channel that already exists keeps the user's importance choice; only the name
        // and description are updated.
        manager.createNotificationChannel(channel)
    }
}
