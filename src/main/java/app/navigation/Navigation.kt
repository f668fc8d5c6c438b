@file:JvmName("Navigation")

package app.navigation

import android.content.Context
import android.content.Intent

/** Starts the activity class from this context. */
fun Context.startActivityOf(activityClass: Class<*>) {
    startActivity(Intent(this, activityClass))
}
