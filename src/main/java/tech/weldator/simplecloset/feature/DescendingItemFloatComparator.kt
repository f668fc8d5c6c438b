/*
 * Mirrors the ascending price comparator: the second item's descending price sort key goes, with
 * the first item, to ToastUtil.sumAmount.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import app.util.ToastUtil

class DescendingItemFloatComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val bPrice = (b as Item2).run {
            DBHelper.instance.getPriceSortKey(this, Sort.DESCENDING)
        }
        return ToastUtil.sumAmount(DBHelper.instance, a as Item2, Sort.DESCENDING, bPrice)
    }
}
