/*
 * Ascending wear-ratio comparator for Item2: the left item's key comes from
 * DBHelper.getWearRatioSortKey, then the right item, direction and key go to a_2.c.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Comparator

internal class WearRatioAscComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val sort = Sort.ASCENDING
        val lhsCheck = DBHelper.getWearRatioSortKey(lhs as Item2, sort)
        return ai.onnxruntime.a_2.c(DBHelper, rhs as Item2, sort, lhsCheck)
    }
}
