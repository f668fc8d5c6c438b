package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches the soft keyboard of an activity: the listener gets whether it is hidden and its height
 * in pixels each time that changes. The keyboard counts as shown when it covers more than an
 * eighth of the window.
 */
object KeyboardWatcher {
    fun observe(activity: Activity, listener: (Boolean, Int) -> Unit) {
        val root = activity.window.decorView
        var lastHeight = -1
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            var height = root.height - frame.bottom
            if (height <= root.height / 8) {
                height = 0
            }
            if (height != lastHeight) {
                lastHeight = height
                listener(height == 0, height)
            }
        })
    }
}
