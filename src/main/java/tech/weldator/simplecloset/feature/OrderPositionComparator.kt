/*
 * Orders items by their brand's sort order; an item without a brand counts as Int.MAX_VALUE and so
 * sorts with or after branded ones.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import app.model2.Item2

class OrderPositionComparator : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        val y1 = o1 as Item2
        val y2 = o2 as Item2
        return compareValues(y1.brand?.sortOrder ?: Int.MAX_VALUE, y2.brand?.sortOrder ?: Int.MAX_VALUE)
    }
}
