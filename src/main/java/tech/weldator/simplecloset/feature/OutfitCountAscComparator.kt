/*
 * Orders Item2 values by the size of their linked outfits list, smallest first; compareValues puts
 * a null list before any count.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import java.util.Comparator

internal class OutfitCountAscComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val lhsCheck = (lhs as Item2).getLinkedOutfits()?.size
        val rhsCheck = (rhs as Item2).getLinkedOutfits()?.size
        return compareValues(lhsCheck, rhsCheck)
    }
}
