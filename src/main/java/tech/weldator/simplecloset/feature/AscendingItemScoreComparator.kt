/*
 * Compares two Item2 values: the first one's ascending wear-ratio sort key is passed, with the
 * second item and DBHelper.instance, to a_2.c.
 */
package tech.weldator.simplecloset.feature

import ai.onnxruntime.a_2
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper

class AscendingItemScoreComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aDate = (a as Item2).run {
            DBHelper.instance.getWearRatioSortKey(this, Sort.ASCENDING)
        }
        return a_2.c(DBHelper.instance, b as Item2, Sort.ASCENDING, aDate)
    }
}
