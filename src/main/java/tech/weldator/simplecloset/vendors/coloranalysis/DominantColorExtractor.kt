package tech.weldator.simplecloset.vendors.coloranalysis

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.scale
import valtetec.ValteTecResult
import valtetec.ColorMatcher
import com.google.firebase.a_2
import kotlin.math.floor
import kotlin.math.max
import tech.weldator.simplecloset.vendors.backgroundremoval.U2NetBackgroundRemover
import dates.DateUtils

class DominantColorExtractor(context: Context) {

    private val appContext = context.applicationContext

    /**
     * Analyze the provided bitmap and return its dominant color as a hex string,
     * together with the closest of the candidate hex colors.
     */
    fun extractColors(
        bitmap: Bitmap,
        candidateHexes: List<String>,
    ): ValteTecResult? {
        // Both sides must be positive, or the scale below would divide by zero; otherwise require
        // throws IllegalArgumentException.
        require(bitmap.width > 0 && bitmap.height > 0)

        // Background removal is only tried when the check fails; on error the original bitmap is used
        val workingBitmap = if (!DateUtils.hasTransparency(bitmap)) {
            // Any exception from the remover becomes null, so extraction goes on with the caller's
            // bitmap.
            runCatching {
                U2NetBackgroundRemover(appContext)
                    .removeBackground(bitmap, saveCache = false)
            }.getOrNull()
        } else {
            null
        }

        val source = workingBitmap ?: bitmap

        try {
            val targetMaxDimension = 300
            // The longer side always becomes 300, so small images are upscaled too. For example,
            // 1200x800 gives scale 0.25, which is 300x200.
            val scale = targetMaxDimension.toDouble() / max(source.width, source.height)
            // The max(1, ...) keeps a thin side from flooring to zero. For example, 3000x5 would
            // give 300x0 but becomes 300x1.
            val scaledWidth = max(1, floor(source.width * scale).toInt())
            val scaledHeight = max(1, floor(source.height * scale).toInt())

            val downscaled = source.scale(scaledWidth, scaledHeight)
            try {
                val pixels = IntArray(scaledWidth * scaledHeight)
                downscaled.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight)
                // A null result returns null; both finally blocks still run.
                val dominantRgb = a_2.l(pixels) ?: return null
                val hex = arrayOf(dominantRgb.red, dominantRgb.green, dominantRgb.blue)
                    .joinToString(separator = "") { component ->
                        RgbColorToHex.invoke(component.toDouble())
                    }
                val closestHex = ColorMatcher.findClosestHex(candidateHexes, dominantRgb)
                return ValteTecResult(hex, closestHex)
            } finally {
                // scale can return the source itself, and the caller's bitmap must never be
                // recycled here.
                if (downscaled !== source && downscaled !== bitmap) {
                    downscaled.recycle()
                }
            }
        } finally {
            // Only a bitmap made by background removal is recycled, and only when it is a separate
            // object from the input.
            workingBitmap?.let { removedBitmap ->
                if (removedBitmap !== bitmap) {
                    removedBitmap.recycle()
                }
            }
        }
    }

}
