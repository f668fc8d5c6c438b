/*
 * Compares two Item2 values in descending order by swapping roles, so the right item supplies the
 * price key.
 */
package app.callbacks

import app.model2.Item2
import app.util.ToastUtil.compareByKey
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class ItemKeyDescComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        val  sortedBy = Sort.DESCENDING
        // The price key comes from rhs and is compared against lhs, which reverses the ascending
        // form of this comparison.
        val valueFrom = DBHelper.getPriceSortKey(rhs as Item2, sortedBy)
        return compareByKey(DBHelper, lhs as Item2, sortedBy, valueFrom)
    }
}
