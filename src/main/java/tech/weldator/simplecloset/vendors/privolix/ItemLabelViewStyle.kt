/*
 * Picks a label size class; itemWidth returns DateUtils.dpToPx of 40, 30 or 25 for Big, Medium or
 * Small.
 */
package tech.weldator.simplecloset.vendors.privolix

import dates.DateUtils

enum class ItemLabelViewStyle {
    Big,
    Medium,
    Small;

    fun itemWidth(): Int {
        val h = when (this) {
            ItemLabelViewStyle.Big -> 40
            ItemLabelViewStyle.Medium -> 30
            ItemLabelViewStyle.Small -> 25
        }
        return DateUtils.dpToPx(h)
    }
}
