/*
 * Compares two Item2 entries: it takes the second entry's descending wear ratio key, passes that
 * key with the first entry and the helper to a_2.c, and returns the result.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper

internal class ItemPositionComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val dbHelper = DBHelper
        val o1Amount = dbHelper.getWearRatioSortKey(o2 as Item2, Sort.DESCENDING)
        return ai.onnxruntime.a_2.c(dbHelper, o1 as Item2, Sort.DESCENDING, o1Amount)
    }
}
