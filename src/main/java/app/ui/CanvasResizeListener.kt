/*
 * Animates the popup's sticker view from a start box to a target rectangle by interpolating its
 * size and its left and top margins on every frame.
 */
package app.ui

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.ViewGroup
import tech.weldator.simplecloset.widget.CanvasSettingPopup

class CanvasResizeListener(private val startWidth: Int, private val targetRect: Rect, private val startHeight: Int, private val startLeft: Int, private val startTop: Int, private val popup: CanvasSettingPopup): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Progress 0 gives the start box and 1 gives the target. For example, start width 100,
        // target 300 and progress 0.5 give 100 + 200 * 0.5 = 200, and toInt truncates any
        // fraction.
        val progress = animator.animatedValue as Float

        val currentWidth  = startWidth  + ((targetRect.width()  - startWidth)  * progress).toInt()
        val currentHeight = startHeight + ((targetRect.height() - startHeight) * progress).toInt()
        val currentX      = startLeft   + ((targetRect.left     - startLeft)   * progress).toInt()
        val currentY      = startTop    + ((targetRect.top      - startTop)    * progress).toInt()

        // The sticker view's parent must supply margin layout params, or this cast throws.
        val lp = popup.stickerView.layoutParams as ViewGroup.MarginLayoutParams
        lp.width  = currentWidth
        lp.height = currentHeight
        lp.leftMargin = currentX
        lp.topMargin  = currentY
        popup.stickerView.requestLayout()
    }
}
