/*
 * Orders items by price sort key, descending: the key comes from the second item, and
 * ToastUtil.compareSortKey checks the first item against it, which reverses the ascending roles.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import app.util.ToastUtil

class DescendingFloatKeyComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val key = DBHelper.instance.getPriceSortKey((b as Item2), Sort.DESCENDING)
        return ToastUtil.compareSortKey(DBHelper.instance, (a as Item2), Sort.DESCENDING, key)
    }
}
