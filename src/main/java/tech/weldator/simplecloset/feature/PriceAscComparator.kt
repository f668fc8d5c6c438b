/*
 * Ascending comparator over mixed Item2 and Outfit2 values: an item's key comes from
 * DBHelper.getWearRatioSortKey and an outfit's from DBHelper.getOutfitPriceSortKey, both given the
 * ascending direction. A value of any other type maps to 0, and compareValues places a null key
 * first.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Comparator

internal class PriceAscComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val sort = Sort.ASCENDING
        val lhsCheck: Comparable<*>? = when (lhs) {
            is Item2 -> DBHelper.getWearRatioSortKey(lhs, sort)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(lhs, sort)
            else -> 0
        }
        val rhsCheck: Comparable<*>? = when (rhs) {
            is Item2 -> DBHelper.getWearRatioSortKey(rhs, sort)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(rhs, sort)
            else -> 0
        }
        return compareValues(lhsCheck, rhsCheck)
    }
}
