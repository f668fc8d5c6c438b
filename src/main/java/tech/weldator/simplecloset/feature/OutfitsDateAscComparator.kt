/*
 * Orders Item and Outfit models by their next date, earliest first: Item uses findNextDate and
 * Outfit uses upcomingDate, each reduced to its time value.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import java.util.Comparator
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit

class OutfitsDateAscComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        // Models without a date sort last; any other model type falls back to the Int 0.
        val d1: Comparable<*> = when (o1) {
            is Item -> o1.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit -> o1.upcomingDate?.time ?: Long.MAX_VALUE
            else -> 0
        }

        val d2: Comparable<*> = when (o2) {
            is Item -> o2.findNextDate()?.time ?: Long.MAX_VALUE
            is Outfit -> o2.upcomingDate?.time ?: Long.MAX_VALUE
            else -> 0
        }

        // compareValues orders the two keys naturally, e.g. 1000 sorts before 5000, and a dateless
        // model's Long.MAX_VALUE sorts after both.
        return compareValues(d1, d2)
    }
}
