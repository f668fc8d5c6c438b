/*
 * Yields the adjusted price as a sort key, or null when the item's hasAdjustedPrice flag is false.
 */
package tech.weldator.simplecloset.utils

import app.closet.support.XlsxExportItem

private object XlsxItemExportRulesSort7 : (XlsxExportItem) -> Double? {
    override fun invoke(item: XlsxExportItem): Double? =
        if (item.hasAdjustedPrice) item.adjustedPrice else null
}
