package keyboard

import android.app.Activity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * The app's entry to KeyboardVisibilityEvent: the listener is told whether the soft keyboard is
 * open each time that changes, for as long as the activity lives.
 */
object KeyboardVisibility {
    fun setEventListener(activity: Activity, listener: (Boolean) -> Unit) {
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                listener(isOpen)
            }
        })
    }

    fun setListener(activity: Activity, listener: (Boolean) -> Unit) {
        setEventListener(activity, listener)
    }
}
