/*
 * Orders two Item2 values for ascending sorts: x's wear-ratio key from DBHelper is passed, along
 * with y and Sort.ASCENDING, to a_2.c, whose result is returned.
 */
package app.callbacks

import ai.onnxruntime.a_2
import app.model2.Item2
import io.realm.Sort
import java.util.Comparator
import tech.weldator.simplecloset.utils.DBHelper

class AscendingItemAltFloatComparator<T> : Comparator<Item2> {
    override fun compare(x: Item2, y: Item2): Int {
        val sortKey0 = DBHelper.instance.getWearRatioSortKey(x, Sort.ASCENDING)
        return a_2.c(DBHelper.instance, y, Sort.ASCENDING, sortKey0)
    }
}
