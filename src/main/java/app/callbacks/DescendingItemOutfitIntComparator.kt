/*
 * Orders mixed Item2 and Outfit2 values, largest key first. Items key on StorageHelpers.sizeOfList
 * and outfits on wearDays; any other value, null included, keys as 0.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import app.util.ItemOrderHelper
import app.util.StorageHelpers
import io.realm.y_2
import java.util.Comparator
import compare.CompareUtils

class DescendingItemOutfitIntComparator<T> : Comparator<y_2?> {
    override fun compare(x: y_2?, y: y_2?): Int {
        // Same keys as the ascending version: wear days for items and for outfits, 0
        // otherwise.
        val sortKey0: Int? = when(x) {
            is Item2 -> StorageHelpers.sizeOfList(x)
            is Outfit2 -> x.wearDays
            else -> 0
        }
        val sortKey1: Int? = when(y) {
            is Item2 -> StorageHelpers.sizeOfList(y)
            is Outfit2 -> y.wearDays
            else -> 0
        }
        // Passing y's key first reverses the order that the same keys give in the ascending
        // comparator.
        return CompareUtils.compareNullable(sortKey1, sortKey0)
    }
}
