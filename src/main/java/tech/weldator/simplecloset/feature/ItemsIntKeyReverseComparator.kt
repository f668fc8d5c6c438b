/*
 * Uses the same keys as ItemsIntKeyComparator, but each is read from the opposite argument, which
 * gives descending order. Comparing keys 2 and 7 yields a positive result, so 7 sorts first.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2

import app.model2.Item2
import app.model2.Outfit2

import app.util.getOutfitOrder
import app.util.sizeOfList

class ItemsIntKeyReverseComparator : Comparator<y_2> {
    override fun compare(a: y_2, b: y_2): Int {
        val intA = when (b) {
            is Item2 -> b.sizeOfList()
            is Outfit2 -> b.getOutfitOrder()
            else -> 0
        }
        val intB = when (a) {
            is Item2 -> a.sizeOfList()
            is Outfit2 -> a.getOutfitOrder()
            else -> 0
        }
        return compareValues(intA, intB)
    }
}
