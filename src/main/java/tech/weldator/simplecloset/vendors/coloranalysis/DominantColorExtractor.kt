package tech.weldator.simplecloset.vendors.coloranalysis

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.scale
import valtetec.ValteTecResult
import valtetec.ColorMatcher
import valtetec.RgbColor
import kotlin.math.floor
import kotlin.math.max
import tech.weldator.simplecloset.vendors.backgroundremoval.U2NetBackgroundRemover
import dates.DateUtils

/**
 * The hex a caller applies: the matched candidate when there is one, otherwise the dominant colour.
 */
val ValteTecResult.hex: String get() = matchedHex ?: dominantHex

class DominantColorExtractor(context: Context) {

    private val appContext = context.applicationContext

    fun extract(bitmap: Bitmap, candidateHexes: List<String>): ValteTecResult? = extractColors(bitmap, candidateHexes)

    /**
     * Average colour, with channels scaled to 0..1, of the most common colour group (4 bits a
     * channel) among the pixels that are at least half opaque; null when there are none.
     */
    private fun dominantColor(pixels: IntArray): RgbColor? {
        val counts = HashMap<Int, IntArray>()
        for (pixel in pixels) {
            if ((pixel ushr 24) < 128) continue
            val red = (pixel shr 16) and 0xFF
            val green = (pixel shr 8) and 0xFF
            val blue = pixel and 0xFF
            val key = ((red shr 4) shl 8) or ((green shr 4) shl 4) or (blue shr 4)
            // count, red sum, green sum, blue sum
            val sums = counts.getOrPut(key) { IntArray(4) }
            sums[0]++
            sums[1] += red
            sums[2] += green
            sums[3] += blue
        }
        val best = counts.values.maxByOrNull { it[0] } ?: return null
        val scale = 255.0 * best[0]
        return RgbColor(best[1] / scale, best[2] / scale, best[3] / scale)
    }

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
                    .removeBackground(bitmap, squarePadding = false)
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
                val dominantRgb = dominantColor(pixels) ?: return null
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
