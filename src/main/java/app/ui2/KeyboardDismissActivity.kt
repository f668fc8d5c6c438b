/*
 * Sees every touch before the view hierarchy does, recording the press time and position on down
 * and checking on release whether the gesture was a short, nearly still tap. If that tap lands
 * outside the focused EditText, it hides the input method and clears focus. Every path still hands
 * the event to the superclass dispatch, so views get their touches unchanged. The up branch relies
 * on fields set by the preceding down.
 */
package app.ui2

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import tech.weldator.simplecloset.core.base.BaseActivity
import kotlin.math.sqrt

/**
 * Dismisses the soft keyboard when a quick tap lands outside the focused EditText.
 */
abstract class KeyboardDismissActivity : BaseActivity() {

    /**
     * Set on each press and read on release to measure how long the press lasted.
     */
    var lastTouchTime = 0L
    var downX = 0f
    var downY = 0f

    final override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchTime = System.currentTimeMillis()
                    downX = it.x
                    downY = it.y
                    super.dispatchTouchEvent(it)
                }
                MotionEvent.ACTION_UP -> {
                    val upTime = System.currentTimeMillis()
                    val timeDiff = upTime - lastTouchTime
                    // Distance in dp
                    val distDiff = sqrt((it.y - downY) * (it.y - downY) + (it.x - downX) * (it.x - downX)) / resources.displayMetrics.density
                    val threshold = 15f
                    // Both limits must hold: a 30 px move at density 2 is 15 dp, which is not
                    // under 15, so no dismissal happens.
                    if (timeDiff < ViewConfiguration.getTapTimeout() && distDiff < threshold) {
                        if (isTouchOutside(currentFocus, it)) {
                            // The base isTouchOutside returns true only for an EditText, so
                            // currentFocus is non-null here.
                            val focused = currentFocus!!
                            val windowToken = focused.windowToken
                            if (windowToken != null) {
                                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                            }
                            (currentFocus as EditText).clearFocus()
                            super.dispatchTouchEvent(it)
                        } else {
                            super.dispatchTouchEvent(it)
                        }
                    } else {
                        super.dispatchTouchEvent(it)
                    }
                }
                else -> super.dispatchTouchEvent(it)
            }
        }?: run {
            super.dispatchTouchEvent(event)
        }
    }

    open fun isTouchOutside(view: View?, event: MotionEvent?): Boolean {
        val locations = intArrayOf(0, 0)
        return if (view is EditText && event != null) {
            view.getLocationInWindow(locations)
            val left = locations[0]
            val top = locations[1]
            val bottom = view.height + top
            val right = view.width + left
            // The strict comparisons make a touch exactly on an edge count as outside.
            !(event.x > left) || !(event.x < right) || !(event.y > top) || !(event.y < bottom)
        } else false
    }
}
