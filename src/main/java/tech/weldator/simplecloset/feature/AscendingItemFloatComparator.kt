/*
 * Compares two Item2 values: the first one's ascending price sort key is handed, with the second
 * item, to ToastUtil.sumAmount.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import app.util.ToastUtil

class AscendingItemFloatComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Both arguments must be Item2, or the cast throws ClassCastException.
        val aPrice = (a as Item2).run {
            DBHelper.instance.getPriceSortKey(this, Sort.ASCENDING)
        }
        return ToastUtil.sumAmount(DBHelper.instance, b as Item2, Sort.ASCENDING, aPrice)
    }
}
