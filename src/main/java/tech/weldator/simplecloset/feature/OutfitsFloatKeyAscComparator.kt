/*
 * Sorts Items ascending by DBHelper.getPriceSortKey; both arguments must be Items or the cast
 * throws, and compareValues puts any null key first.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import io.realm.Sort
import java.util.Comparator
import app.model2.Item2 as Item
import tech.weldator.simplecloset.utils.DBHelper

class OutfitsFloatKeyAscComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        return compareValues(
            DBHelper.getPriceSortKey(o1 as Item, Sort.ASCENDING),
            DBHelper.getPriceSortKey(o2 as Item, Sort.ASCENDING)
        )
    }
}
