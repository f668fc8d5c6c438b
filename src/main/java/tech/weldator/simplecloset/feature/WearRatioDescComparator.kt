/*
 * Descending counterpart with the operands swapped: the key is built from the right item, and the
 * left item goes to a_2.c.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Comparator

internal class WearRatioDescComparator : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val sort = Sort.DESCENDING
        val lhsCheck = DBHelper.getWearRatioSortKey(rhs as Item2, sort)
        return ai.onnxruntime.a_2.c(DBHelper, lhs as Item2, sort, lhsCheck)
    }
}
