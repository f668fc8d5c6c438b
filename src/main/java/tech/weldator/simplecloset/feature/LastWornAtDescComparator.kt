/*
 * Latest-first counterpart: the right operand's time is compared against the left's, and a missing
 * date becomes 0L. For example, an item with no date against one dated 500 gives
 * compareValues(500, 0) > 0, so the undated item goes last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2
import java.util.Comparator

internal class LastWornAtDescComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val lhsCheck: Comparable<*> = when (rhs) {
            is Item2 -> rhs.findNextDate()?.time ?: 0L
            is Outfit2 -> rhs.getUpcomingDate()?.time ?: 0L
            else -> 0
        }
        val rhsCheck: Comparable<*> = when (lhs) {
            is Item2 -> lhs.findNextDate()?.time ?: 0L
            is Outfit2 -> lhs.getUpcomingDate()?.time ?: 0L
            else -> 0
        }
        return compareValues(lhsCheck, rhsCheck)
    }
}
