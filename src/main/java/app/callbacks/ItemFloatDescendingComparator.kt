/*
 * Descending price comparison: p1's price sort key is computed and handed, together with p0 and
 * Sort.DESCENDING, to ToastUtil.sortKey, the reverse of the ascending argument roles.
 */
package app.callbacks

import app.model2.Item2
import app.util.ToastUtil
import io.realm.RealmModel
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class ItemFloatDescendingComparator<T> : java.util.Comparator<RealmModel?> {
    override fun compare(p0: RealmModel?, p1: RealmModel?): Int {
        val p1SortKey = DBHelper.getPriceSortKey(p1 as Item2, Sort.DESCENDING)
        val itemSortKey = p0 as Item2
        return ToastUtil.sortKey(DBHelper, itemSortKey, Sort.DESCENDING, p1SortKey)
    }
}
