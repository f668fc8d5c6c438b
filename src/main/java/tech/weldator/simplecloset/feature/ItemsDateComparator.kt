/*
 * Sorts ascending by next upcoming date, using findNextDate for Item2 and getUpcomingDate for
 * Outfit2. A missing date becomes Long.MAX_VALUE, so undated entries sort after every dated one;
 * for example, time 100 against no date gives a negative result.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2

import app.model2.Item2
import app.model2.Outfit2

class ItemsDateComparator : Comparator<y_2> {
    override fun compare(a: y_2, b: y_2): Int {
        val dateA = when (a) {
            is Item2 -> a.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit2 -> a.getUpcomingDate()?.time ?: Long.MAX_VALUE
            else -> 0
        }
        val dateB = when (b) {
            is Item2 -> b.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit2 -> b.getUpcomingDate()?.time ?: Long.MAX_VALUE
            else -> 0
        }
        return compareValues(dateA, dateB)
    }
}
