package permission

import android.app.Activity
import app.poster.PosterRenderer

/**
 * Runtime permissions of the list screens' "save pictures to the gallery" action.
 */
object PermissionUtils {
    /** The storage permissions saving to the gallery needs on this device; none from Android 10. */
    fun storagePermissions(): List<String> = PosterRenderer.legacyStoragePermissions()

    /** Asks for the permissions; onGranted runs once all are granted, at once when none are needed. */
    fun request(activity: Activity, permissions: List<String>, onGranted: () -> Unit) {
        if (permissions.isEmpty()) {
            onGranted()
            return
        }
        PosterRenderer.requestPermissions(activity, permissions) { granted ->
            if (granted) onGranted()
        }
    }
}
