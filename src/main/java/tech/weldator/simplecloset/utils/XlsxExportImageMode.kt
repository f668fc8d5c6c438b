/*
 * Spreadsheet image modes, each paired with the integer stored in preferences.
 */
package tech.weldator.simplecloset.utils

enum class XlsxExportImageMode(val preferenceValue: Int) {
    Floating(0),
    Embedded(1)
}
