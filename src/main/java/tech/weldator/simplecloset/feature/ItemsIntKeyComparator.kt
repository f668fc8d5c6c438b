/*
 * Sorts ascending by an integer key: sizeOfList for Item2, getOutfitOrder for Outfit2 and 0 for
 * anything else. For example, keys 2 and 7 keep 2 before 7.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2

import app.model2.Item2
import app.model2.Outfit2

import app.util.getOutfitOrder
import app.util.sizeOfList

class ItemsIntKeyComparator : Comparator<y_2> {
    override fun compare(a: y_2, b: y_2): Int {
        val intA = when (a) {
            is Item2 -> a.sizeOfList()
            is Outfit2 -> a.getOutfitOrder()
            else -> 0
        }
        val intB = when (b) {
            is Item2 -> b.sizeOfList()
            is Outfit2 -> b.getOutfitOrder()
            else -> 0
        }
        return compareValues(intA, intB)
    }
}
