/*
 * Wraps a base comparator and breaks its ties, and only its ties, by each item's category position
 * value, lowest first, with a missing category or value counted as Int.MAX_VALUE so it sorts last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import java.util.Comparator

internal class CategoryFallbackComparator(
    val base: Comparator<Any?>
) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        var result = base.compare(lhs, rhs)
        if (result == 0) {
            val lhsCheck = (lhs as Item2).getCategory()?.getPositionValue() ?: Int.MAX_VALUE
            val rhsCheck = (rhs as Item2).getCategory()?.getPositionValue() ?: Int.MAX_VALUE
            result = lhsCheck compareTo rhsCheck
        }
        return result
    }
}
