/*
 * Sorts mixed entries ascending by one number per type: StorageHelpers.sizeOfList for Item2,
 * wearDays for Outfit2.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2
import app.util.ItemOrderHelper
import app.util.StorageHelpers
import io.realm.y_2

class AscendingIdComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        // Both scores start at 0, so an entry of any other type, or null, counts as 0. For
        // example, an Outfit2 with wearDays 3 follows it.
        var a: Int? = 0
        var b: Int? = 0
        when (o1) {
            is Item2 -> {
                a = StorageHelpers.sizeOfList(o1)
            }
            is Outfit2 -> {
                a = o1.wearDays
            }
        }
        when (o2) {
            is Item2 -> {
                b = StorageHelpers.sizeOfList(o2)
            }
            is Outfit2 -> {
                b = o2.wearDays
            }
        }
        return compareValues(a, b)
    }
}
