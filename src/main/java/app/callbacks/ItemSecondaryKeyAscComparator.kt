/*
 * Compares two Item2 values in ascending order by the left item's wear-ratio key, and returns the
 * result of a_2.c.
 */
package app.callbacks

import app.model2.Item2
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class ItemSecondaryKeyAscComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        val sortedBy = Sort.ASCENDING
        // Both arguments must be Item2, because the casts throw ClassCastException for any other
        // type.
        val valueFrom = DBHelper.getWearRatioSortKey(lhs as Item2, sortedBy)
        return ai.onnxruntime.a_2.c(DBHelper, rhs as Item2, sortedBy, valueFrom)
    }
}
