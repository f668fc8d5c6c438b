/*
 * Sorts Item2 and Outfit2 values in ascending order of one integer: StorageHelpers.sizeOfList for
 * items and wearDays for outfits.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2
import app.model2.Item2
import app.model2.Outfit2
import app.util.ItemOrderHelper
import app.util.StorageHelpers

class ItemOutfitIntComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Items and outfits share one scale, so an item whose sizeOfList is 4 sorts after an
        // outfit whose wearDays is 2.
        val aSize = (a as y_2).let {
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

        val bSize = (b as y_2).let {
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
