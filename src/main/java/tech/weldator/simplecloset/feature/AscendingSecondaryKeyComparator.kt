/*
 * Orders items by wear-ratio sort key, ascending: the key is taken from the first item, and a_2.c,
 * given the second item and that key, supplies the result.
 */
package tech.weldator.simplecloset.feature

import ai.onnxruntime.a_2
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper

class AscendingSecondaryKeyComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val key = DBHelper.instance.getWearRatioSortKey((a as Item2), Sort.ASCENDING)
        return a_2.c(DBHelper.instance, (b as Item2), Sort.ASCENDING, key)
    }
}
