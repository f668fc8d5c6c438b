/*
 * Horizontal cell alignments, each carrying the integer code passed to the native writer.
 */
package tech.weldator.simplecloset.utils

enum class XlsxHorizontalAlignment(internal val nativeValue: Int) {
    LEFT(1),
    CENTER(2),
    RIGHT(3)
}
