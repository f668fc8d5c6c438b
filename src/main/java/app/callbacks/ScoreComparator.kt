/*
 * Casts both values to Item2 and gets o2's descending wear-ratio key from DBHelper. It then passes
 * o1, the sort direction and that key to a_2.c, which returns the comparison result.
 */
package app.callbacks

import ai.onnxruntime.a_2
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper

class ScoreComparator<T : Any> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    val o2Key = DBHelper.instance.getWearRatioSortKey(o2 as Item2, Sort.DESCENDING)

    return a_2.c(DBHelper.instance, o1 as Item2, Sort.DESCENDING, o2Key)
  }
}
