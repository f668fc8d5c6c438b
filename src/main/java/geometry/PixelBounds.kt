package geometry

/**
 * A rectangle of whole pixels: left and top inclusive, right and bottom exclusive.
 */
data class PixelBounds(val left: Int, val top: Int, val right: Int, val bottom: Int)
