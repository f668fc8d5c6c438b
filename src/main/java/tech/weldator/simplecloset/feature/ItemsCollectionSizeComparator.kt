/*
 * Orders Item2 values by linked-outfit count, fewest first; a null list sorts before any list.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2

import app.model2.Item2

class ItemsCollectionSizeComparator: Comparator<y_2> {
    override fun compare(a: y_2, b: y_2): Int {
        val sizeA = (a as Item2).getLinkedOutfits()?.size
        val sizeB = (b as Item2).getLinkedOutfits()?.size
        return compareValues(sizeA, sizeB)
    }
}
