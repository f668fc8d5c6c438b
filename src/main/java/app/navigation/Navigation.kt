@file:JvmName("Navigation")

package app.navigation

import android.content.Context
import android.content.Intent

// Starts the activity of class c from this context, with no extras.
fun Context.startActivityOf(c: Class<*>) {
    startActivity(Intent(this, c))
}
