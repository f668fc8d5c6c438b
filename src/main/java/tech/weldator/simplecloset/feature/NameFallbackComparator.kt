/*
 * Wraps a base comparator and, only on a tie, orders by lowercased price text through
 * compareValues, where a null text sorts before any non-null text. Both tied texts are also
 * printed to standard output.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import java.util.Comparator

internal class NameFallbackComparator(
    val base: Comparator<Any?>
) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        var result = base.compare(lhs, rhs)
        if (result == 0) {
            println((lhs as Item2).getPriceText()?.lowercase())
            val lhsName = lhs.getPriceText()?.lowercase()
            println((rhs as Item2).getPriceText()?.lowercase())
            val rhsName = rhs.getPriceText()?.lowercase()
            result = compareValues(lhsName, rhsName)
        }
        return result
    }
}
