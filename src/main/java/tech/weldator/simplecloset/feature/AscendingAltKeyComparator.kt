/*
 * Casts both entries to Item2, takes the first one's ascending wear-ratio sort key from DBHelper,
 * and returns what a_2.c gives for the second item and that key.
 */
package tech.weldator.simplecloset.feature

import ai.onnxruntime.a_2
import app.model2.Item2
import io.realm.Sort
import io.realm.y_2
import tech.weldator.simplecloset.utils.DBHelper

class AscendingAltKeyComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        val a = DBHelper.run {
            getWearRatioSortKey(o1 as Item2, Sort.ASCENDING)
        }
        val b = a_2.c(DBHelper, o2 as Item2, Sort.ASCENDING, a)
        return b
    }
}
