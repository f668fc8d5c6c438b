/*
 * Dialog button listener that closes the reminder screen.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

import tech.weldator.simplecloset.feature.ReminderActivity;

public final class ReminderCloseListener implements DialogInterface.OnClickListener {
    public final ReminderActivity activity;

    public ReminderCloseListener(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        // finish runs whatever button index i holds, so every button this listener is attached to
        // closes the screen.
        activity.finish();
    }
}
