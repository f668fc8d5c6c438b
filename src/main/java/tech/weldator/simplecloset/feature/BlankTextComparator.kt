/*
 * Orders items by whether their name is null or empty; items with a name come first and tie with
 * each other.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import app.model2.Item2

class BlankTextComparator : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        var y1_blank = false
        var y2_blank = false
        val o1a = o1 as Item2
        val o2a = o2 as Item2
        val n1 = o1a.name
        if (n1 == null || n1!!.isEmpty()) {
            y1_blank = true
        }
        val n2 = o2a.name
        if (n2 == null || n2!!.isEmpty()) {
            y2_blank = true
        }
        // false sorts before true, so a blank first item returns 1 against a named second item.
        return compareValues(y1_blank, y2_blank)
    }
}
