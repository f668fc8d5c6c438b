/*
 * Opens the system screen for this app's notification settings when a dialog button is clicked;
 * which button was pressed is not read.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import tech.weldator.simplecloset.feature.ReminderActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationSettingsClickListener implements DialogInterface.OnClickListener {
    public final ReminderActivity activity;

    public NotificationSettingsClickListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context this$0 = activity;
        ReminderActivity.Companion companion = ReminderActivity.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent intent;
        // API 26 and later have a per-app notification settings screen that takes the package name
        // as an extra; older versions fall back to the app details screen addressed by a package:
        // URI.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", this$0.getPackageName());
        } else {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse(Intrinsics.stringPlus("package:", this$0.getPackageName())));
        }
        this$0.startActivity(intent);
    }
}
