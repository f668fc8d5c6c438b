/*
 * Ascending cost-per-wear comparator for Item2: the left item's key comes from
 * DBHelper.getPriceSortKey, and ToastUtil.comparePriceKeys receives it with the right item and the
 * direction.
 */
package tech.weldator.simplecloset.feature

import app.util.ToastUtil
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Comparator

internal class CostPerWearAscComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val sort = Sort.ASCENDING
        val lhsCheck = DBHelper.getPriceSortKey(lhs as Item2, sort)
        return ToastUtil.comparePriceKeys(DBHelper, rhs as Item2, sort, lhsCheck)
    }
}
