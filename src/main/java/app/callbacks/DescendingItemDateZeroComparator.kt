/*
 * Orders Item2 and Outfit2 values by next or upcoming date, latest first, by swapping the keys
 * passed to compareNullable. A missing date, and any other value, keys as 0, placing it after
 * positive time values.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import io.realm.y_2
import java.util.Comparator
import compare.CompareUtils

class DescendingItemDateZeroComparator<T> : Comparator<y_2?> {
    override fun compare(x: y_2?, y: y_2?): Int {
        val d0: Comparable<*> = when (x) {
            is Item2 -> x.findNextDate()?.time ?: 0L
            is Outfit2 -> x.upcomingDate?.time ?: 0L
            else -> 0
        }
        val d1: Comparable<*> = when (y) {
            is Item2 -> y.findNextDate()?.time ?: 0L
            is Outfit2 -> y.upcomingDate?.time ?: 0L
            else -> 0
        }
        return CompareUtils.compareNullable(d1, d0)
    }
}
