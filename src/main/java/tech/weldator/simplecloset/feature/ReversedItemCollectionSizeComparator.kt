/*
 * Orders Item2 values by linked-outfit count, largest first, by reading b's size into aDate. As a
 * result, a null size sorts last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class ReversedItemCollectionSizeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aDate = (b as Item2).getLinkedOutfits()?.size
        val bDate = (a as Item2).getLinkedOutfits()?.size
        return compareValues(aDate, bDate)
    }
}
