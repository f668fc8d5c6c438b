/*
 * Orders Item2 values by their brand's sort order, lowest first; an item with no brand or no sort
 * order counts as Int.MAX_VALUE and sorts last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import java.util.Comparator

internal class CategoryComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val lhsCheck = (lhs as Item2).getBrand()?.getSortOrder() ?: Int.MAX_VALUE
        val rhsCheck = (rhs as Item2).getBrand()?.getSortOrder() ?: Int.MAX_VALUE
        return lhsCheck compareTo rhsCheck
    }
}
