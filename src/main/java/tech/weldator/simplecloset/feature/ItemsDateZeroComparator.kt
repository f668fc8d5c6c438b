/*
 * Sorts by date, newest first: each key is read from the other argument, which reverses the order.
 * Missing dates become 0, so undated entries come last; for example, keys 5 and 9 put 9 first.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2

import app.model2.Item2
import app.model2.Outfit2

class ItemsDateZeroComparator : Comparator<y_2> {
    override fun compare(a: y_2, b: y_2): Int {
        val dateA = when (b) {
            is Item2 -> b.findNextDate()?.time ?: 0L
            is Outfit2 -> b.getUpcomingDate()?.time ?: 0L
            else -> 0
        }
        val dateB = when (a) {
            is Item2 -> a.findNextDate()?.time ?: 0L
            is Outfit2 -> a.getUpcomingDate()?.time ?: 0L
            else -> 0
        }
        return compareValues(dateA, dateB)
    }
}
