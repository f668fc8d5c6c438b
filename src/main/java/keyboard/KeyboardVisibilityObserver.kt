package keyboard

import android.app.Activity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Reports the soft keyboard's visibility in activity to listener until the activity is destroyed.
 */
object KeyboardVisibilityObserver {
    fun attach(activity: Activity, listener: KeyboardListener) {
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                listener.onKeyboardVisibilityChanged(isOpen)
            }
        })
    }
}
