/*
 * Orders Item2 values ascending by how many outfits each links to; a null outfit list yields a
 * null key for compareNullable.
 */
package app.callbacks

import app.model2.Item2
import java.util.Comparator
import compare.CompareUtils

class AscendingItemCountComparator<T> : Comparator<Item2> {
    override fun compare(x: Item2, y: Item2): Int {
        val sortKey0 = x.getLinkedOutfits()?.size
        val sortKey1 = y.getLinkedOutfits()?.size
        return CompareUtils.compareNullable(sortKey0, sortKey1)
    }
}
