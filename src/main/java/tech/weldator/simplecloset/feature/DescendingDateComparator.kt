/*
 * Orders items and outfits by next or upcoming date, latest first, by comparing b's time against
 * a's. An undated entry gets 0L and so follows entries with positive times.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2

class DescendingDateComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val a2 =
            when (b) {
                is Item2 -> b.findNextDate()?.time ?: 0L
                is Outfit2 -> b.upcomingDate?.time ?: 0L
                else -> 0
            }
        val b2 =
            when (a) {
                is Item2 -> a.findNextDate()?.time ?: 0L
                is Outfit2 -> a.upcomingDate?.time ?: 0L
                else -> 0
            }
        return compareValues(a2, b2)
    }
}
