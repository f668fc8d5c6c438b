/*
 * Orders Item2 values ascending by price: x's DBHelper price key is passed, along with y and
 * Sort.ASCENDING, to ToastUtil.comparePriceKeys, whose result is returned.
 */
package app.callbacks

import app.model2.Item2
import app.util.ToastUtil
import io.realm.Sort
import java.util.Comparator
import tech.weldator.simplecloset.utils.DBHelper

class AscendingItemFloatComparator<T> : Comparator<Item2> {
    override fun compare(x: Item2, y: Item2): Int {
        val sortKey0 = DBHelper.instance.getPriceSortKey(x, Sort.ASCENDING)
        return ToastUtil.comparePriceKeys(DBHelper.instance, y, Sort.ASCENDING, sortKey0)
    }
}
