/*
 * Orders Item2 values by price, descending: the roles flip, so y's DBHelper price key goes with x
 * and Sort.DESCENDING to ToastUtil.comparePriceKeys.
 */
package app.callbacks

import app.model2.Item2
import app.util.ToastUtil
import io.realm.Sort
import java.util.Comparator
import tech.weldator.simplecloset.utils.DBHelper

class DescendingItemFloatComparator<T> : Comparator<Item2> {
    override fun compare(x: Item2, y: Item2): Int {
        val sortKey0 = DBHelper.instance.getPriceSortKey(y, Sort.DESCENDING)
        return ToastUtil.comparePriceKeys(DBHelper.instance, x, Sort.DESCENDING, sortKey0)
    }
}
