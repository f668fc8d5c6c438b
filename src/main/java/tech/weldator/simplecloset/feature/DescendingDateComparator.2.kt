package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2
import io.realm.y_2

class DescendingDateComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        var a: Comparable<*> = 0
        var b: Comparable<*> = 0
        // Swapped operands give latest first; a missing date becomes 0L, so undated entries follow
        // any date after 1970.
        when (o2) {
            is Item2 -> {
                a = o2.findNextDate()?.time ?: 0L
            }
            is Outfit2 -> {
                a = o2.upcomingDate?.time ?: 0L
            }
        }
        when (o1) {
            is Item2 -> {
                b = o1.findNextDate()?.time ?: 0L
            }
            is Outfit2 -> {
                b = o1.upcomingDate?.time ?: 0L
            }
        }
        return compareValues(a, b)
    }
}
