/*
 * Descending counterpart: keys are built through the same DBHelper calls with the descending
 * direction, but the right operand's key is compared against the left's. This reverses the order,
 * so a null key now sorts last.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Comparator

internal class PriceDescComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val sort = Sort.DESCENDING
        val lhsCheck: Comparable<*>? = when (rhs) {
            is Item2 -> DBHelper.getWearRatioSortKey(rhs, sort)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(rhs, sort)
            else -> 0
        }
        val rhsCheck: Comparable<*>? = when (lhs) {
            is Item2 -> DBHelper.getWearRatioSortKey(lhs, sort)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(lhs, sort)
            else -> 0
        }
        return compareValues(lhsCheck, rhsCheck)
    }
}
