/*
 * Compares Item2 values only by whether their price text is null or empty; false sorts before
 * true, so items with text come first.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import java.util.Comparator

internal class NameComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val lhsCheck = (lhs as Item2).getPriceText().isNullOrEmpty()
        val rhsCheck = (rhs as Item2).getPriceText().isNullOrEmpty()
        return lhsCheck compareTo rhsCheck
    }
}
