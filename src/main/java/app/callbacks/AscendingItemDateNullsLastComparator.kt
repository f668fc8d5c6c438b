/*
 * Orders a mixed list of Item2 and Outfit2 values ascending by their next or upcoming date's time
 * value. A missing date becomes Long.MAX_VALUE, so it sorts after every real date.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import io.realm.y_2
import java.util.Comparator
import compare.CompareUtils

class AscendingItemDateNullsLastComparator<T> : Comparator<y_2?> {
    override fun compare(x: y_2?, y: y_2?): Int {
        // Any other value, null included, keys as 0.
        val d0: Comparable<*> = when (x) {
            is Item2 -> x.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit2 -> x.upcomingDate?.time ?: Long.MAX_VALUE
            else -> 0
        }
        val d1: Comparable<*> = when (y) {
            is Item2 -> y.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit2 -> y.upcomingDate?.time ?: Long.MAX_VALUE
            else -> 0
        }
        return CompareUtils.compareNullable(d0, d1)
    }
}
