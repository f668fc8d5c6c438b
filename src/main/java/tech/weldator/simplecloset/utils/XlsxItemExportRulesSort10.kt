package tech.weldator.simplecloset.utils

import app.closet.support.XlsxExportItem

private object XlsxItemExportRulesSort10 : (XlsxExportItem) -> Double? {
    // Adjusted price spread over the days worn; only defined when there is at least one day
    override fun invoke(item: XlsxExportItem): Double? =
        if (item.hasAdjustedPrice && item.wearDays > 0) {
            // Example: 300.0 over 4 days gives 75.0. A null adjustedPrice stays null even when the
            // flag is set.
            item.adjustedPrice?.div(item.wearDays)
        } else {
            null
        }
}
