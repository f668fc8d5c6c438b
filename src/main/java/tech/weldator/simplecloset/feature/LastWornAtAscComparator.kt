/*
 * Orders Item2 and Outfit2 values by the millisecond time of their next date (findNextDate or
 * getUpcomingDate), earliest first. A missing date becomes Long.MAX_VALUE so it sorts last, and a
 * value of any other type maps to 0.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2
import java.util.Comparator

internal class LastWornAtAscComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val lhsCheck: Comparable<*> = when (lhs) {
            is Item2 -> lhs.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit2 -> lhs.getUpcomingDate()?.time ?: Long.MAX_VALUE
            else -> 0
        }
        val rhsCheck: Comparable<*> = when (rhs) {
            is Item2 -> rhs.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit2 -> rhs.getUpcomingDate()?.time ?: Long.MAX_VALUE
            else -> 0
        }
        return compareValues(lhsCheck, rhsCheck)
    }
}
