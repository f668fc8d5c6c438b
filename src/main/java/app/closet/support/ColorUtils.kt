package app.closet.support

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

object ColorUtils {
    /** The colour with its alpha set to the fraction (0 to 1). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int {
        return Color.argb((alpha * 255).roundToInt().coerceIn(0, 255), Color.red(color), Color.green(color), Color.blue(color))
    }

    /** The colour resource's value with its brightness (HSV value) multiplied by factor, at most full. */
    @JvmStatic
    fun adjustBrightness(context: Context, colorRes: Int, factor: Float): Int {
        val color = ContextCompat.getColor(context, colorRes)
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = (hsv[2] * factor).coerceIn(0f, 1f)
        return Color.HSVToColor(Color.alpha(color), hsv)
    }
}
