package keyboard

/**
 * Told when the soft keyboard opens (true) or closes (false).
 */
interface KeyboardListener {
    fun onKeyboardVisibilityChanged(visible: Boolean)
}
