/*
 * Descending counterpart of the item and outfit integer sort: StorageHelpers.sizeOfList for items
 * and wearDays for outfits, largest first.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2
import app.model2.Item2
import app.model2.Outfit2
import app.util.ItemOrderHelper
import app.util.StorageHelpers

class ReversedItemOutfitIntComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // b's value goes into aSize and a's into bSize. For a at 2 and b at 5, compareValues(5, 2)
        // is positive, so b sorts first.
        val aSize = (b as y_2).let {
            when (it) {
                is Item2 -> {
                    StorageHelpers.sizeOfList(it)
                }
                is Outfit2 -> {
                    it.wearDays
                }
                else -> 0
            }
        }

        val bSize = (a as y_2).let {
            when (it) {
                is Item2 -> {
                    StorageHelpers.sizeOfList(it)
                }
                is Outfit2 -> {
                    it.wearDays
                }
                else -> 0
            }
        }

        return compareValues(aSize, bSize)
    }
}
