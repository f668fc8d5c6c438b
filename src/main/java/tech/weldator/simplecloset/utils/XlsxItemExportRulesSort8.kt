/*
 * Turns the purchase date's time value into a Double sort key, or null when there is no date.
 */
package tech.weldator.simplecloset.utils

import app.closet.support.XlsxExportItem

private object XlsxItemExportRulesSort8 : (XlsxExportItem) -> Double? {
    override fun invoke(item: XlsxExportItem): Double? =
        item.purchaseDate?.time?.toDouble()
}
