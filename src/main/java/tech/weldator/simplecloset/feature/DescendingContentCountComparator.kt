/*
 * Reverses the ascending count comparator by swapping o1 and o2: items with more linked outfits
 * come first and null lists come last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import io.realm.y_2

class DescendingContentCountComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        val a = (o2 as Item2).getLinkedOutfits()?.size
        val b = (o1 as Item2).getLinkedOutfits()?.size
        return compareValues(a, b)
    }
}
