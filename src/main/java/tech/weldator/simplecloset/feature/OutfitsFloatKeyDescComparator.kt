/*
 * Sorts Items descending by DBHelper.getPriceSortKey by reading o2's key first; both arguments
 * must be Items or the cast throws, and null keys sort last.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import io.realm.Sort
import java.util.Comparator
import app.model2.Item2 as Item
import tech.weldator.simplecloset.utils.DBHelper

class OutfitsFloatKeyDescComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        return compareValues(
            DBHelper.getPriceSortKey(o2 as Item, Sort.DESCENDING),
            DBHelper.getPriceSortKey(o1 as Item, Sort.DESCENDING)
        )
    }
}
