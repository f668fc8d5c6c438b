/*
 * Shows the reminder on/off switch and the reminder time stored in SharedPreferencesUtils, and
 * offers to open notification settings when reminders are on but notifications are off. onCreate
 * wires the switch and the time row, then updateReminderViews copies the stored state into the
 * views. onResume repeats that copy and arms a one-shot permission check. The check runs from a
 * posted callback or from the next window focus gain, whichever first finds the window focused.
 * Time reads go through ensureDefaultReminderTime, so out-of-range stored values never reach the
 * picker or the label.
 */
package tech.weldator.simplecloset.feature

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.callbacks.NotificationSettingsClickListener
import app.callbacks.PreferenceSwitchListener
import app.callbacks.ReminderDismissListener
import app.callbacks.ReminderTimeListener
import app.closet.support.NotificationHelper
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.databinding.ActivityReminderBinding
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import java.util.Calendar
import java.util.Locale

class ReminderActivity : BaseActivity() {

    lateinit var binding: ActivityReminderBinding
    /**
     * True only while updateReminderViews sets the switch from the stored value, so a listener can
     * tell that change apart from a user tap.
     */
    @JvmField var updatingSwitch = false
    /**
     * Holds the last dialog shown, so a second one is not stacked on it while it is still showing.
     */
    @JvmField var permissionDialog: AlertDialog? = null
    /**
     * Set in onResume and cleared by the first showPermissionDialogIfNeeded call that gets past
     * the focus and finishing checks, so the dialog is offered at most once per resume.
     */
    @JvmField var permissionCheckPending = false

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReminderBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        applySystemBarStyle()

        binding.toolbarLayout.toolbar.title = getFormattedString(R.string.setting_reminder)
        binding.toolbarLayout.toolbar.let { setupToolbar(it) }

        // Changes made while syncing the switch with the stored value are ignored
        binding.reminderSwitch.setOnCheckedChangeListener(PreferenceSwitchListener(this, 3))

        binding.timeView.setOnClickAction {
            // The stored time is repaired first, so the 24-hour picker always opens on a valid
            // hour and minute; the chosen time goes to ReminderTimeListener.
            ensureDefaultReminderTime()
            val hour = SharedPreferencesUtils.reminderHour2
            val minute = SharedPreferencesUtils.reminderMinute2
            TimePickerDialog(this, ReminderTimeListener(this), hour, minute, true).show()
        }

        updateReminderViews()
    }

    override fun onResume() {
        super.onResume()
        // Returns early when onCreate has not set binding, since every step below uses it.
        if (!::binding.isInitialized) return
        updateReminderViews()
        // Channel creation and the permission check happen only while reminders are switched on.
        if (SharedPreferencesUtils.reminderEnabled2) {
            NotificationHelper.createReminderChannel(this)
            permissionCheckPending = true
            // Posting lets the check run after resume completes; if the window has no focus yet,
            // onWindowFocusChanged runs it again once focus arrives.
            binding.root.post { showPermissionDialogIfNeeded() }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            showPermissionDialogIfNeeded()
        }
    }

    fun showPermissionDialogIfNeeded() {
        // The flag stays set when the window lacks focus, so a later focus gain can still run the
        // check.
        if (!permissionCheckPending || !hasWindowFocus() || isFinishing) {
            return
        }
        permissionCheckPending = false
        // The flag is already cleared, so with notifications enabled nothing is checked again
        // until the next resume.
        if (NotificationHelper.areNotificationsEnabled(this)) {
            return
        }
        if (permissionDialog?.isShowing == true) {
            return
        }

        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.reminder_permission_title)
            .setMessage(R.string.reminder_permission_message)
            .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
            // Before API 26 there is no notification settings page: the app's details page opens.
            .setPositiveButton(R.string.action_settings, NotificationSettingsClickListener(this))
            .setOnCancelListener { it.dismiss() }
            .setOnDismissListener(ReminderDismissListener(this))
            .create()
        dialog.show()
        permissionDialog = dialog
    }

    /**
     * Replaces both fields with the current hour and minute when either is out of range; e.g. a
     * stored 25:10 becomes the device's current time, such as 14:05, while 09:30 is left as it is.
     */
    fun ensureDefaultReminderTime() {
        val hour = SharedPreferencesUtils.reminderHour2
        val minute = SharedPreferencesUtils.reminderMinute2
        if (hour !in 0..23 || minute !in 0..59) {
            val calendar = Calendar.getInstance()
            SharedPreferencesUtils.reminderHour2 = calendar.get(Calendar.HOUR_OF_DAY)
            SharedPreferencesUtils.reminderMinute2 = calendar.get(Calendar.MINUTE)
        }
    }

    fun updateTimeLabel() {
        ensureDefaultReminderTime()
        val hour = SharedPreferencesUtils.reminderHour2
        val minute = SharedPreferencesUtils.reminderMinute2
        // Gives zero-padded 24-hour text, e.g. hour 7 and minute 5 give 07:05; Locale.US keeps
        // ASCII digits whatever the device locale.
        binding.timeLabel.text = String.format(Locale.US, "%02d:%02d", hour, minute)
    }

    /**
     * Sets isChecked between the two flag writes, so only this programmatic change sees
     * updatingSwitch as true. The time row is shown and relabelled only when reminders are on.
     */
    fun updateReminderViews() {
        val enabled = SharedPreferencesUtils.reminderEnabled2
        updatingSwitch = true
        binding.reminderSwitch.isChecked = enabled
        updatingSwitch = false
        if (enabled) {
            binding.timeView.show()
            updateTimeLabel()
        } else {
            binding.timeView.hide()
        }
    }
}
