package a0;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stands in for an R8-shortened name of AndroidX's NotificationManagerCompat: its field a_5 is the
 * system NotificationManager that NotificationManagerCompat keeps.
 */
public final class o_2 {
    public final NotificationManager a_5;

    public o_2(Context context) {
        this.a_5 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
