/*
 * Casts both arguments to Item, gets the second item's descending wear-ratio sort key from
 * DBHelper, and returns a_2.c's result for the first item with that key.
 */
package app.callbacks

import ai.onnxruntime.a_2
import app.model2.Item2 as Item
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Comparator

class ItemComparator<T> : Comparator<T> {
    override fun compare(t1: T, t2: T): Int {
        val lastWorn = DBHelper.getWearRatioSortKey(t2 as Item, Sort.DESCENDING)
        return a_2.c(DBHelper, t1 as Item, Sort.DESCENDING, lastWorn)
    }
}
