/*
 * Orders Item2 and Outfit2 entries by their next upcoming date in epoch milliseconds, earliest
 * first. An entry with no date gets Long.MAX_VALUE, so it sorts after every dated one.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2
import app.model2.Item2
import app.model2.Outfit2

class OutfitDateComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        var d1: Comparable<*> = 0
        if (o1 is Item2) {
            d1 = o1.findNextDate()?.time ?: Long.MAX_VALUE
        } else if (o1 is Outfit2) {
            d1 = o1.getUpcomingDate()?.time ?: Long.MAX_VALUE
        }

        var d2: Comparable<*> = 0
        if (o2 is Item2) {
            d2 = o2.findNextDate()?.time ?: Long.MAX_VALUE
        } else if (o2 is Outfit2) {
            d2 = o2.getUpcomingDate()?.time ?: Long.MAX_VALUE
        }

        return compareValues(d1, d2)
    }
}
