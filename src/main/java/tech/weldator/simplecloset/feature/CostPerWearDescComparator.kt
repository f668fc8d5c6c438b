/*
 * Descending counterpart of the ascending version with the operands swapped: the key is built from
 * the right item and the left item goes to ToastUtil.comparePriceKeys.
 */
package tech.weldator.simplecloset.feature

import app.util.ToastUtil
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Comparator

internal class CostPerWearDescComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val sort = Sort.DESCENDING
        val lhsCheck = DBHelper.getPriceSortKey(rhs as Item2, sort)
        return ToastUtil.comparePriceKeys(DBHelper, lhs as Item2, sort, lhsCheck)
    }
}
