/*
 * Clears the reminder screen's permission dialog reference when that dialog is dismissed, so the
 * activity no longer holds a dialog that has closed.
 */
package app.callbacks;

import android.content.DialogInterface;

import tech.weldator.simplecloset.feature.ReminderActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ReminderDismissListener implements DialogInterface.OnDismissListener {
    public final void onDismiss(DialogInterface dialogInterface) {
        ReminderActivity reminderActivity = this.activity;
        ReminderActivity.Companion companion = ReminderActivity.Companion;
        Intrinsics.checkNotNullParameter(reminderActivity, "this$0");
        // A null reference afterwards means no permission dialog is open.
        reminderActivity.permissionDialog = null;
    }

    public ReminderDismissListener(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    public final ReminderActivity activity;
}
