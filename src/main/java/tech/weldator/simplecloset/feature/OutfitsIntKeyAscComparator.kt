/*
 * Sorts Items ascending by DBHelper.getWearRatioSortKey; a non-Item argument makes the cast throw,
 * and compareValues puts any null key first.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import io.realm.Sort
import java.util.Comparator
import app.model2.Item2 as Item
import tech.weldator.simplecloset.utils.DBHelper

class OutfitsIntKeyAscComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        return compareValues(
            DBHelper.getWearRatioSortKey(o1 as Item, Sort.ASCENDING),
            DBHelper.getWearRatioSortKey(o2 as Item, Sort.ASCENDING)
        )
    }
}
