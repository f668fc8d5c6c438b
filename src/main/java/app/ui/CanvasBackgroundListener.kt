/*
 * Sets the popup's root FrameLayout background to each frame's animated value, which must be an
 * Int colour or the cast throws.
 */
package app.ui

import android.animation.ValueAnimator
import android.widget.FrameLayout
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.widget.CanvasSettingPopup

class CanvasBackgroundListener(private val popup: CanvasSettingPopup) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        popup.findViewById<FrameLayout>(R.id.root).setBackgroundColor(animator.animatedValue as Int)
    }
}
