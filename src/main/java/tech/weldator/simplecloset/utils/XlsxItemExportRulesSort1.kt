/*
 * Supplies an item's creation time, unchanged and possibly null, as a sort key.
 */
package tech.weldator.simplecloset.utils

import app.closet.support.XlsxExportItem

private object XlsxItemExportRulesSort1 : (XlsxExportItem) -> Double? {
    override fun invoke(item: XlsxExportItem): Double? =
        item.createTime
}
