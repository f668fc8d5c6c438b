/*
 * Sorts Items ascending by their brand's sortOrder; an Item without a brand gets Int.MAX_VALUE,
 * which places it at the end.
 */
package tech.weldator.simplecloset.feature

import java.util.Comparator
import io.realm.RealmModel
import app.model2.Item2 as Item

class OutfitsPositionComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        val pos1 = (o1 as Item).brand?.sortOrder ?: Int.MAX_VALUE
        val pos2 = (o2 as Item).brand?.sortOrder ?: Int.MAX_VALUE
        return pos1.compareTo(pos2)
    }
}
