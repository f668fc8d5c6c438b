/*
 * Compares two Item2 values in ascending order, using the left item's price key and the shared
 * compareByKey helper.
 */
package app.callbacks

import app.model2.Item2
import app.util.ToastUtil.compareByKey
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class ItemKeyAscComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        val sortedBy = Sort.ASCENDING
        // Both arguments must be Item2, because the casts throw ClassCastException for any other
        // type.
        val valueFrom = DBHelper.getPriceSortKey(lhs as Item2, sortedBy)
        return compareByKey(DBHelper, rhs as Item2, sortedBy, valueFrom)
    }
}
