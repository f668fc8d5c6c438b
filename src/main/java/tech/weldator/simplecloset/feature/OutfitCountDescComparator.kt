/*
 * Largest-first counterpart: the right count is passed to compareValues before the left, reversing
 * the order, so a null list sorts last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import java.util.Comparator

internal class OutfitCountDescComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val rhsCheck = (rhs as Item2).getLinkedOutfits()?.size
        val lhsCheck = (lhs as Item2).getLinkedOutfits()?.size
        return compareValues(rhsCheck, lhsCheck)
    }
}
