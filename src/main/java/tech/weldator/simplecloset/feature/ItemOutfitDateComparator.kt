/*
 * Sorts Item2 and Outfit2 values by their next date, earliest first. Items read findNextDate and
 * outfits read getUpcomingDate.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2
import app.model2.Item2
import app.model2.Outfit2

class ItemOutfitDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aDate = (a as y_2).let {
            when (it) {
                is Item2 -> {
                    // A missing date becomes Long.MAX_VALUE, so undated entries land last. For
                    // example, 1000 against null compares 1000 with Long.MAX_VALUE, and the dated
                    // entry goes first.
                    it.findNextDate()?.time ?: Long.MAX_VALUE
                }
                is Outfit2 -> {
                    it.getUpcomingDate()?.time ?: Long.MAX_VALUE
                }
                else -> 0
            }
        }

        val bDate = (b as y_2).let {
            when (it) {
                is Item2 -> {
                    it.findNextDate()?.time ?: Long.MAX_VALUE
                }
                is Outfit2 -> {
                    it.getUpcomingDate()?.time ?: Long.MAX_VALUE
                }
                else -> 0
            }
        }

        return compareValues(aDate, bDate)
    }
}
