/*
 * Orders items and outfits by a count, smallest first: sizeOfList for an item and outfitItemCount
 * for an outfit.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2
import util.outfitItemCount
import util.sizeOfList

class AscendingKeyComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val a2 =
            when (a) {
                is Item2 -> a.sizeOfList()
                is Outfit2 -> a.outfitItemCount()
                else -> 0
            }
        val b2 =
            when (b) {
                is Item2 -> b.sizeOfList()
                is Outfit2 -> b.outfitItemCount()
                else -> 0
            }
        // Entries of any other type count as 0 in this comparison.
        return compareValues(a2, b2)
    }
}
