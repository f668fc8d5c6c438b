package preprocessing

import java.nio.FloatBuffer

/**
 * Turns ARGB pixels into the U2Net input: channel-first planes (all red values, then green, then
 * blue), each value scaled to 0..1 and normalized with the ImageNet mean and standard deviation.
 */
object PixelNormalizer {
    private val MEAN = floatArrayOf(0.485f, 0.456f, 0.406f)
    private val STD = floatArrayOf(0.229f, 0.224f, 0.225f)

    fun fillInput(pixels: IntArray, output: FloatBuffer) {
        val planeSize = pixels.size
        for (index in pixels.indices) {
            val pixel = pixels[index]
            val red = ((pixel shr 16) and 0xFF) / 255f
            val green = ((pixel shr 8) and 0xFF) / 255f
            val blue = (pixel and 0xFF) / 255f
            output.put(index, (red - MEAN[0]) / STD[0])
            output.put(planeSize + index, (green - MEAN[1]) / STD[1])
            output.put(2 * planeSize + index, (blue - MEAN[2]) / STD[2])
        }
    }
}
