/*
 * Orders Item2 values by linked outfit count, highest first, by passing y's key to
 * CompareUtils.compareNullable before x's.
 */
package app.callbacks

import app.model2.Item2
import java.util.Comparator
import compare.CompareUtils

class DescendingItemCountComparator<T> : Comparator<Item2> {
    override fun compare(x: Item2, y: Item2): Int {
        val sortKey0 = x.getLinkedOutfits()?.size
        val sortKey1 = y.getLinkedOutfits()?.size
        return CompareUtils.compareNullable(sortKey1, sortKey0)
    }
}
