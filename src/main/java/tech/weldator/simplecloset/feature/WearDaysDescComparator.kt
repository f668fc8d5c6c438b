/*
 * Most-worn-first counterpart: the right operand's count is compared against the left's, reversing
 * the order, while the source of each count and the 0 default stay the same.
 */
package tech.weldator.simplecloset.feature

import app.util.ItemOrderHelper
import app.util.StorageHelpers
import app.model2.Item2
import app.model2.Outfit2
import java.util.Comparator

internal class WearDaysDescComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val lhsCheck = when (rhs) {
            is Item2 -> StorageHelpers.sizeOfList(rhs)
            is Outfit2 -> rhs.wearDays
            else -> 0
        }
        val rhsCheck = when (lhs) {
            is Item2 -> StorageHelpers.sizeOfList(lhs)
            is Outfit2 -> lhs.wearDays
            else -> 0
        }
        return compareValues(lhsCheck, rhsCheck)
    }
}
