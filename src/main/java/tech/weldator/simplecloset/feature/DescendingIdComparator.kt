/*
 * Sorts mixed entries descending by one number per type: StorageHelpers.sizeOfList for Item2 and
 * wearDays for Outfit2. Other types count as 0.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2
import app.util.ItemOrderHelper
import app.util.StorageHelpers
import io.realm.y_2

class DescendingIdComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        var a: Int? = 0
        var b: Int? = 0
        // o2 is scored into a and o1 into b, so compareValues(a, b) reverses the order. For
        // example, an Item2 scoring 5 sorts before one scoring 2.
        when (o2) {
            is Item2 -> {
                a = StorageHelpers.sizeOfList(o2)
            }
            is Outfit2 -> {
                a = o2.wearDays
            }
        }
        when (o1) {
            is Item2 -> {
                b = StorageHelpers.sizeOfList(o1)
            }
            is Outfit2 -> {
                b = o1.wearDays
            }
        }
        return compareValues(a, b)
    }
}
