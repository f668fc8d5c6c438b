/*
 * Wraps another comparator and, only on a tie, orders the items by their category's sort order,
 * where a missing category counts as Int.MAX_VALUE and sorts with or after the rest.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import app.model2.Item2

class SecondaryRankComparator(private val comparator: Comparator<RealmModel>) : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        var index = comparator.compare(o1, o2)
        if (index == 0) {
            val o1a = o1 as Item2
            val o2a = o2 as Item2
            index = compareValues(o1a.category?.sortOrder ?: Int.MAX_VALUE, o2a.category?.sortOrder ?: Int.MAX_VALUE)
        }
        return index
    }
}
