package logging

import android.content.Context

/**
 * Holds the application context, set once by App.onCreate.
 */
object AppContextHolder {
    var context: Context? = null
}
