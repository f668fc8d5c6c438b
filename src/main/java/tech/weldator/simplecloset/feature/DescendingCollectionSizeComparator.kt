/*
 * Orders items by linked-outfit count, largest first, by swapping the arguments; a null count
 * sorts last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class DescendingCollectionSizeComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int =
        compareValues(
            (b as Item2).getLinkedOutfits()?.size,
            (a as Item2).getLinkedOutfits()?.size,
        )
}
