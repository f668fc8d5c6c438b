/*
 * Orders items by their next date and outfits by their upcoming date, earliest first; a missing
 * date becomes Long.MAX_VALUE.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2

class ItemOutfitDateComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        val lTime = when (lhs) {
            is Item2 -> lhs.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit2 -> lhs.getUpcomingDate()?.time ?: Long.MAX_VALUE
            else -> 0
        }

        val rTime = when (rhs) {
            is Item2 -> rhs.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit2 -> rhs.getUpcomingDate()?.time ?: Long.MAX_VALUE
            else -> 0
        }
        // Because a missing date becomes Long.MAX_VALUE, an element without a date sorts after
        // every element that has one.
        return compareValues(lTime, rTime)
    }
}
