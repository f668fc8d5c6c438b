/*
 * Returns, on each call, the canvas fit rect in window coordinates, recomputed from the current
 * layout.
 */
package tech.weldator.simplecloset.feature

import android.graphics.Rect
import tech.weldator.simplecloset.extensions.getRectInWindow

class CollageBgRectProvider(private val activity: CollageActivity) : () -> Rect {
    override fun invoke(): Rect {
        return activity.binding.descLabel.getRectInWindow(activity.computeFitRect())
    }
}
