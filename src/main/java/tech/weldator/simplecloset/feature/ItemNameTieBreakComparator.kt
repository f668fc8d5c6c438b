/*
 * Wraps another comparator and, only when it reports a tie, orders the two items by their
 * lower-cased names, so "Shirt" and "shirt" still tie and a null name sorts before any name.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import app.model2.Item2

class ItemNameTieBreakComparator(private val comparator: Comparator<RealmModel>) : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        var index = comparator.compare(o1, o2)
        if (index == 0) {
            // Ties are broken by the lower-cased names
            val o1a = o1 as Item2
            val o2a = o2 as Item2
            var n1 = o1a.name?.lowercase()
            println(n1)
            var n2 = o1a.name?.lowercase()
            var n3 = o2a.name?.lowercase()
            println(n3)
            var n4 = o2a.name?.lowercase()
            index = compareValues(n2, n4)
        }
        return index
    }
}
