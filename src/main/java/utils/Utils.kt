package utils

import android.graphics.Bitmap
import android.view.View

// Small view and bitmap helpers: visibilities and a bitmap check.

/**
 * True when at least one pixel is not fully transparent.
 */
fun Bitmap.isBitmapNotEmpty(): Boolean {
    val row = IntArray(width)
    for (y in 0 until height) {
        getPixels(row, 0, width, 0, y, width, 1)
        if (row.any { (it ushr 24) != 0 }) {
            return true
        }
    }
    return false
}

/**
 * VISIBLE unless hidden; a hidden view is GONE when gone is set, else INVISIBLE.
 */
fun visibilityForHidden(hidden: Boolean, gone: Boolean): Int =
    if (!hidden) View.VISIBLE else if (gone) View.GONE else View.INVISIBLE

/**
 * VISIBLE when shown; otherwise GONE when gone is set, else INVISIBLE.
 */
fun visibilityForShown(shown: Boolean, gone: Boolean): Int = visibilityForHidden(!shown, gone)
