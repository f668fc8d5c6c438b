/*
 * Orders Item2 values by linked-outfit count, smallest first. A null list yields a null size,
 * which compareValues sorts ahead of any number.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class ItemCollectionSizeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aDate = (a as Item2).getLinkedOutfits()?.size
        val bDate = (b as Item2).getLinkedOutfits()?.size
        return compareValues(aDate, bDate)
    }
}
