package app.closet.support

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * Colour helpers of the report and list views.
 */
object ColorUtils {
    /** The colour with its alpha set to the given fraction of opaque, e.g. 0.2f. */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int =
        (color and 0x00FFFFFF) or ((alpha.coerceIn(0f, 1f) * 255).roundToInt() shl 24)

    /**
     * The colour resource's colour with its brightness (HSV value) scaled by factor, at most full
     * brightness; a factor of 1 keeps the colour.
     */
    @JvmStatic
    fun adjustBrightness(context: Context, colorRes: Int, factor: Float): Int {
        val color = ContextCompat.getColor(context, colorRes)
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = (hsv[2] * factor).coerceAtMost(1f)
        return Color.HSVToColor(Color.alpha(color), hsv)
    }
}
