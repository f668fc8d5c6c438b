package tech.weldator.simplecloset.feature

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

// Keyboard visibility on EditOptionActivity: closing the keyboard ends the colour hex edit, so
// the hex field loses focus and EditOptionFocusListener applies it.
class KeyboardEventHandler(val activity: EditOptionActivity, val kind: Int) : KeyboardVisibilityEventListener {
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (!isOpen) {
            activity.binding.colorTextView.clearFocus()
        }
    }
}
