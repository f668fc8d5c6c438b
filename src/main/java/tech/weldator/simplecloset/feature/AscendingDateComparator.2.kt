package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2
import io.realm.y_2

class AscendingDateComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        var a: Comparable<*> = 0
        var b: Comparable<*> = 0
        when (o1) {
            is Item2 -> {
                // A missing date becomes Long.MAX_VALUE, so undated entries sort after every dated
                // one.
                a = o1.findNextDate()?.time ?: Long.MAX_VALUE
            }
            is Outfit2 -> {
                a = o1.upcomingDate?.time ?: Long.MAX_VALUE
            }
        }
        when (o2) {
            is Item2 -> {
                b = o2.findNextDate()?.time ?: Long.MAX_VALUE
            }
            is Outfit2 -> {
                b = o2.upcomingDate?.time ?: Long.MAX_VALUE
            }
        }
        return compareValues(a, b)
    }
}
