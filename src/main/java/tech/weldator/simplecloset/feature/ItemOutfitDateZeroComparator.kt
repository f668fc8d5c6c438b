/*
 * Sorts Item2 and Outfit2 values by their next date, latest first. Items read findNextDate and
 * outfits read getUpcomingDate.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2
import app.model2.Item2
import app.model2.Outfit2

class ItemOutfitDateZeroComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Keys are read crosswise (b into aDate) to reverse the order, and a missing date becomes
        // 0L. With a at 1000 and b undated, compareValues(0, 1000) is negative, so a comes first.
        val aDate = (b as y_2).let {
            when (it) {
                is Item2 -> {
                    it.findNextDate()?.time ?: 0L
                }
                is Outfit2 -> {
                    it.getUpcomingDate()?.time ?: 0L
                }
                else -> 0
            }
        }

        val bDate = (a as y_2).let {
            when (it) {
                is Item2 -> {
                    it.findNextDate()?.time ?: 0L
                }
                is Outfit2 -> {
                    it.getUpcomingDate()?.time ?: 0L
                }
                else -> 0
            }
        }

        return compareValues(aDate, bDate)
    }
}
