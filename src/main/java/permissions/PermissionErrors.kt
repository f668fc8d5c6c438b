package permissions

import com.karumi.dexter.listener.PermissionRequestErrorListener

/** Dexter's request errors are only printed. */
object PermissionErrors {
    val listener = PermissionRequestErrorListener { error -> println("Permission request error: $error") }
}
