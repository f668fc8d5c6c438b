/*
 * Removes an image's background on the device. The bitmap is scaled to a 320x320 channel-first
 * float tensor and run through an ONNX model read from app assets. The model's first output
 * becomes an alpha mask: it is min-max normalized, its bounding box picks a crop of the full-size
 * source, and it is stretched over that crop to cut the subject out. The result can then be
 * centered on a larger transparent square. Each call builds and closes its own session, options
 * and tensors, and recycles the intermediate bitmaps it creates, so the caller owns only the
 * returned bitmap and keeps the source.
 */
package tech.weldator.simplecloset.vendors.backgroundremoval

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import geometry.PixelBounds
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt
import preprocessing.PixelNormalizer

/**
 * Local U2Net background removal backed by ONNX Runtime.
 *
 * The processor owns the preprocessing and postprocessing parts of background
 * removal: resize, channel-first normalization, mask generation, foreground
 * cropping, and optional square padding.
 */
internal class U2NetBackgroundRemover(private val context: Context) {
    /**
     * Throws ForegroundNotFoundException when no mask pixel's alpha exceeds 8, which includes a
     * flat mask. The model bytes are read and a new session is created on every call.
     */
    fun removeBackground(
        source: Bitmap,
        squarePadding: Boolean,
    ): Bitmap {
        require(source.width > 0 && source.height > 0)

        val input = source.toU2NetFloatBuffer()
        val env = OrtEnvironment.getEnvironment()
        return OrtSession.SessionOptions().use { options ->
            options.setIntraOpNumThreads(Runtime.getRuntime().availableProcessors().coerceIn(1, 4))
            options.setInterOpNumThreads(1)
            options.setMemoryPatternOptimization(false)
            options.setCPUArenaAllocator(false)

            // The initial capacity is only a starting size; copyTo grows the stream as needed
            // because available() may underreport.
            val modelBytes =
                context.assets.open(MODEL_ASSET_PATH).use { input ->
                    ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, input.available()))
                        .also { output -> input.copyTo(output) }
                        .toByteArray()
                }
            env.createSession(modelBytes, options).use { session ->
                val inputName = session.inputNames.first()
                val outputName = session.outputNames.first()
                // The shape [1, 3, 320, 320] must match the 307,200 floats written by
                // toU2NetFloatBuffer.
                OnnxTensor
                    .createTensor(env, input, longArrayOf(1, CHANNELS.toLong(), MODEL_SIZE.toLong(), MODEL_SIZE.toLong()))
                    .use { tensor ->
                        session.run(mapOf(inputName to tensor), setOf(outputName)).use { outputs ->
                            val output = outputs[0] as OnnxTensor
                            val floatBuffer = output.floatBuffer
                            // Reads exactly 320*320 = 102,400 floats; a shorter output makes get
                            // throw BufferUnderflowException.
                            val mask = FloatArray(MODEL_SIZE * MODEL_SIZE)
                            floatBuffer.rewind()
                            floatBuffer.get(mask)
                            val masked = source.applyMask(mask)
                            // When padding, the cropped bitmap is only an intermediate and is
                            // recycled even if padToSquare throws; otherwise it is returned as is.
                            if (squarePadding) {
                                try {
                                    masked.padToSquare()
                                } finally {
                                    masked.recycle()
                                }
                            } else {
                                masked
                            }
                        }
                    }
            }
        }
    }

    /**
     * Fills a direct, native-order buffer of 3*320*320 floats (1,228,800 bytes).
     */
    private fun Bitmap.toU2NetFloatBuffer(): FloatBuffer {
        val output =
            ByteBuffer
                .allocateDirect(CHANNELS * MODEL_SIZE * MODEL_SIZE * Float.SIZE_BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        val scaled = Bitmap.createScaledBitmap(this, MODEL_SIZE, MODEL_SIZE, true)
        try {
            val pixels = IntArray(MODEL_SIZE * MODEL_SIZE)
            scaled.getPixels(pixels, 0, MODEL_SIZE, 0, 0, MODEL_SIZE, MODEL_SIZE)
            PixelNormalizer.fillInput(pixels, output)
        } finally {
            // createScaledBitmap can return the receiver itself when it is already 320x320, and
            // the caller's bitmap must not be recycled.
            if (scaled !== this) {
                scaled.recycle()
            }
        }
        return output
    }

    /**
     * The mask is always in 320x320 model coordinates, whatever the receiver's size.
     */
    fun Bitmap.applyMask(mask: FloatArray): Bitmap {
        var minValue = Float.POSITIVE_INFINITY
        var maxValue = Float.NEGATIVE_INFINITY
        for (value in mask) {
            if (value.isFinite()) {
                minValue = min(minValue, value)
                maxValue = max(maxValue, value)
            }
        }

        // Min-max normalized mask values become the alpha channel over white pixels.
        val maskPixels =
            if (minValue.isFinite() && maxValue.isFinite() && maxValue > minValue) {
                val range = maxValue - minValue
                // Example: min -2, max 6, range 8; a value of 2 gives 4/8*255 = 127.5, rounded to
                // alpha 128, pixel 0x80FFFFFF.
                IntArray(mask.size) { index ->
                    val value = mask[index]
                    val alpha =
                        if (value.isFinite()) {
                            ((value - minValue) / range * 255f).roundToInt().coerceIn(0, 255)
                        } else {
                            // NaN or infinite values become fully transparent.
                            0
                        }
                    (alpha shl 24) or 0xFFFFFF
                }
            } else {
                // A flat mask or one with no finite values becomes fully transparent, which leads
                // to ForegroundNotFoundException below.
                IntArray(mask.size)
            }
        require(maskPixels.size == MODEL_SIZE * MODEL_SIZE)

        // Bounding box of the pixels whose alpha is above a small noise threshold.
        var minX = MODEL_SIZE
        var minY = MODEL_SIZE
        var maxX = -1
        var maxY = -1
        maskPixels.forEachIndexed { index, pixel ->
            if (pixel ushr 24 > 8) {
                val x = index % MODEL_SIZE
                val y = index / MODEL_SIZE
                minX = min(minX, x)
                minY = min(minY, y)
                maxX = max(maxX, x)
                maxY = max(maxY, y)
            }
        }
        // PixelBounds is built with exclusive right and bottom edges, hence the +1.
        val crop =
            (if (maxX >= minX && maxY >= minY) PixelBounds(minX, minY, maxX + 1, maxY + 1) else null)
                ?: throw ForegroundNotFoundException()

        require(width > 0 && height > 0)
        require(crop.left >= 0 && crop.top >= 0)
        require(crop.right <= MODEL_SIZE && crop.bottom <= MODEL_SIZE)
        require(crop.right - crop.left > 0 && crop.bottom - crop.top > 0)

        val maskBitmap = Bitmap.createBitmap(MODEL_SIZE, MODEL_SIZE, Bitmap.Config.ARGB_8888)
        return try {
            maskBitmap.setPixels(maskPixels, 0, MODEL_SIZE, 0, 0, MODEL_SIZE, MODEL_SIZE)

            // Maps the crop back to source pixels, widening outward so partial pixels are kept.
            // With a 1000 px wide source, left 33 gives floor(103.125) = 103 and right 290 gives
            // ceil(906.25) = 907.
            val srcLeftDouble = floor(crop.left.toDouble() * width / MODEL_SIZE).toInt()
            val srcTopDouble = floor(crop.top.toDouble() * height / MODEL_SIZE).toInt()
            val srcRightDouble = ceil(crop.right.toDouble() * width / MODEL_SIZE).toInt()
            val srcBottomDouble = ceil(crop.bottom.toDouble() * height / MODEL_SIZE).toInt()
            // The clamps keep the source rectangle inside the bitmap and at least one pixel in
            // each dimension.
            val srcLeft = srcLeftDouble.coerceIn(0, width - 1)
            val srcTop = srcTopDouble.coerceIn(0, height - 1)
            val srcRight = srcRightDouble.coerceIn(1, width)
            val srcBottom = srcBottomDouble.coerceIn(1, height)

            val outputWidth = srcRight - srcLeft
            val outputHeight = srcBottom - srcTop
            val output = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
            output.density = density

            val canvas = Canvas(output)

            canvas.drawBitmap(
                this,
                Rect(srcLeft, srcTop, srcRight, srcBottom),
                Rect(0, 0, outputWidth, outputHeight),
                Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG),
            )

            val maskPaint =
                Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                }
            // The mask is stretched over the whole source area and shifted by the crop origin, so
            // each mask pixel lands where it covers the source. With srcLeft 103 on a 1000 px
            // source, the mask spans x from -103 to 897. DST_IN keeps the drawn colors and scales
            // their alpha by the mask's alpha.
            val alphaSource =
                RectF(
                    -srcLeft.toFloat(),
                    -srcTop.toFloat(),
                    width - srcLeft.toFloat(),
                    height - srcTop.toFloat(),
                )
            canvas.drawBitmap(maskBitmap, null, alphaSource, maskPaint)
            maskPaint.xfermode = null

            output
        } finally {
            // The mask bitmap is recycled on both success and failure; only output escapes.
            maskBitmap.recycle()
        }
    }

    /**
     * Centers the bitmap, unscaled, on a transparent square whose side is the longer edge times
     * SQUARE_PADDING_RATIO.
     */
    fun Bitmap.padToSquare(): Bitmap {
        require(width > 0 && height > 0)
        require(SQUARE_PADDING_RATIO.isFinite())

        val paddedSize = max(width, height).toDouble() * SQUARE_PADDING_RATIO
        val rounded = round(paddedSize)
        // Only snap to the nearest integer when the product is within floating point noise of it.
        val targetSize = (if (abs(paddedSize - rounded) < 1e-6) rounded else ceil(paddedSize)).toInt()
        // Offsets may be fractional: 510 - 463 = 47 gives 23.5, so the image is drawn at a
        // half-pixel position with filtering.
        val left = (targetSize - width) / 2f
        val top = (targetSize - height) / 2f
        val output = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
        output.density = density

        Canvas(output).drawBitmap(
            this,
            null,
            RectF(left, top, left + width, top + height),
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG),
        )

        return output
    }

    private companion object {
        const val MODEL_ASSET_PATH = "models/u2netp/u2netp.onnx"
        /**
         * Serves as both the tensor side length and the mask side length, so changing it changes
         * both together.
         */
        const val MODEL_SIZE = 320
        const val CHANNELS = 3
        const val SQUARE_PADDING_RATIO = 1.1
    }
}
