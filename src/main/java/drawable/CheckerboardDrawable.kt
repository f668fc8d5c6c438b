/*
 * Fills its bounds with size-px squares in two colours, row by row from the top-left corner, which
 * takes colorOdd. The builder's values are read once at construction, so changing the builder
 * afterwards has no effect. setAlpha and setColorFilter apply to both paints alike.
 */
package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Background of light and dark grey squares, the usual sign of transparent pixels.
 */
class CheckerboardDrawable(builder: Builder) : Drawable() {
    private val size = builder.size
    private val lightPaint = Paint().apply { color = builder.colorOdd }
    private val darkPaint = Paint().apply { color = builder.colorEven }

    /**
     * size is a square's edge in px; colorOdd and colorEven the two square colours.
     */
    class Builder {
        var size = 30
        var colorOdd = 0xFFF3F3F3.toInt()
        var colorEven = 0xFFC2C2C2.toInt()
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        var row = 0
        var top = bounds.top
        while (top < bounds.bottom) {
            var column = 0
            var left = bounds.left
            while (left < bounds.right) {
                // An even row plus column picks lightPaint, giving the alternation; e.g. with size
                // 30, the square at left+30 on the first row is row 0, column 1, so it takes
                // darkPaint.
                val paint = if ((row + column) % 2 == 0) lightPaint else darkPaint
                // Edge squares are drawn at full size even past the bounds; e.g. a 100 px width
                // with size 30 gives four columns, the last spanning 90 to 120.
                canvas.drawRect(left.toFloat(), top.toFloat(), (left + size).toFloat(), (top + size).toFloat(), paint)
                left += size
                column++
            }
            top += size
            row++
        }
    }

    override fun setAlpha(alpha: Int) {
        lightPaint.alpha = alpha
        darkPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        lightPaint.colorFilter = colorFilter
        darkPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
