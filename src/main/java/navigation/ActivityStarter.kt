package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens a screen by its activity class.
 */
object ActivityStarter {
    fun start(context: Context, activityClass: Class<out Activity>) {
        val intent = Intent(context, activityClass)
        // A context that is no activity has no task to start the screen in.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
