/*
 * Ascending wear-ratio comparison: only p0's key is built here, and p1, Sort.ASCENDING and that
 * key go to a_2.c for the result.
 */
package app.callbacks

import ai.onnxruntime.a_2
import app.model2.Item2
import io.realm.RealmModel
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class ItemFloatAscendingComparator<T> : java.util.Comparator<RealmModel?> {
    override fun compare(p0: RealmModel?, p1: RealmModel?): Int {
        val p0SortKey = DBHelper.getWearRatioSortKey(p0 as Item2, Sort.ASCENDING)
        return a_2.c(DBHelper, p1 as Item2, Sort.ASCENDING, p0SortKey)
    }
}
