package display

import android.content.res.Resources

/** Density-independent pixels to pixels, as a float for drawing offsets. */
object DpUtils {
    fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density
}
