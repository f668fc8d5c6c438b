/*
 * Uses the count of days worn, widened to Double, as a sort key.
 */
package tech.weldator.simplecloset.utils

import app.closet.support.XlsxExportItem

private object XlsxItemExportRulesSort9 : (XlsxExportItem) -> Double? {
    override fun invoke(item: XlsxExportItem): Double? =
        item.wearDays.toDouble()
}
