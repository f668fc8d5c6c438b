/*
 * Orders items by price sort key, ascending: DBHelper computes the first item's key, and
 * ToastUtil.compareSortKey's result for the second item is returned.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import app.util.ToastUtil

class AscendingFloatKeyComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val key = DBHelper.instance.getPriceSortKey((a as Item2), Sort.ASCENDING)
        return ToastUtil.compareSortKey(DBHelper.instance, (b as Item2), Sort.ASCENDING, key)
    }
}
