package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import java.util.Comparator
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit

class OutfitsDateDescNullsFirstComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        // Models without a date count as 0; any other model type falls back to the Int 0.
        val d1: Comparable<*> = when (o2) {
            is Item -> o2.findNextDate()?.time ?: 0L
            is Outfit -> o2.upcomingDate?.time ?: 0L
            else -> 0
        }
        val d2: Comparable<*> = when (o1) {
            is Item -> o1.findNextDate()?.time ?: 0L
            is Outfit -> o1.upcomingDate?.time ?: 0L
            else -> 0
        }
        // Swapped arguments give latest-first order. An undated model keys as 0 and ranks with a
        // date at the epoch.
        return compareValues(d1, d2)
    }
}
