/*
 * Orders items by how many linked outfits they have, fewest first; compareValues puts a null count
 * before any number.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class AscendingCollectionSizeComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int =
        compareValues(
            (a as Item2).getLinkedOutfits()?.size,
            (b as Item2).getLinkedOutfits()?.size,
        )
}
