/*
 * Builds p0's ascending price sort key and passes it, with p1 cast to Item2, to ToastUtil.sortKey,
 * whose result is returned as the comparison.
 */
package app.callbacks

import app.model2.Item2
import app.util.ToastUtil
import io.realm.RealmModel
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class ItemFloatAscendingPairComparator<T> : java.util.Comparator<RealmModel?> {
    override fun compare(p0: RealmModel?, p1: RealmModel?): Int {
        val p0SortKey = DBHelper.getPriceSortKey(p0 as Item2, Sort.ASCENDING)
        val itemSortKey = p1 as Item2
        return ToastUtil.sortKey(DBHelper, itemSortKey, Sort.ASCENDING, p0SortKey)
    }
}
