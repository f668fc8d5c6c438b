/*
 * Sorts Item2 entries ascending by their number of linked outfits; compareValues puts an item
 * whose list is null before any counted one.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import io.realm.y_2

class AscendingContentCountComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        val a = (o1 as Item2).getLinkedOutfits()?.size
        val b = (o2 as Item2).getLinkedOutfits()?.size
        return compareValues(a, b)
    }
}
