/*
 * Orders items and outfits by their next or upcoming date, earliest first. An entry with no date
 * gets Long.MAX_VALUE, so an undated item sorts after an outfit with any real date.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2

class AscendingDateComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val a2 =
            when (a) {
                is Item2 -> a.findNextDate()?.time ?: Long.MAX_VALUE
                is Outfit2 -> a.upcomingDate?.time ?: Long.MAX_VALUE
                else -> 0
            }
        val b2 =
            when (b) {
                is Item2 -> b.findNextDate()?.time ?: Long.MAX_VALUE
                is Outfit2 -> b.upcomingDate?.time ?: Long.MAX_VALUE
                else -> 0
            }
        return compareValues(a2, b2)
    }
}
