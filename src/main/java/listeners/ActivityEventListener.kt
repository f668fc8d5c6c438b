package listeners

import android.app.Activity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Keyboard listener of a detail page: when the keyboard closes, the field being typed in loses
 * focus, so its edit ends and is kept. kind is the caller's listener number and changes nothing
 * here.
 */
class ActivityEventListener(val activity: Activity, val kind: Int) : KeyboardVisibilityEventListener {
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (!isOpen) {
            activity.currentFocus?.clearFocus()
        }
    }
}
