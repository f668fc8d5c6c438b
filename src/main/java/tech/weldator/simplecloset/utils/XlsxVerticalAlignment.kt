/*
 * Maps top, bottom and center vertical alignment to native integer codes.
 */
package tech.weldator.simplecloset.utils

enum class XlsxVerticalAlignment(internal val nativeValue: Int) {
    TOP(8),
    BOTTOM(9),
    CENTER(10),
}
