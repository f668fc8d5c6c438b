/*
 * Orders items by wear-ratio sort key, descending: the key is taken from the second item, and
 * a_2.c, given the first item and that key, supplies the result.
 */
package tech.weldator.simplecloset.feature

import ai.onnxruntime.a_2
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper

class DescendingSecondaryKeyComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val key = DBHelper.instance.getWearRatioSortKey((b as Item2), Sort.DESCENDING)
        return a_2.c(DBHelper.instance, (a as Item2), Sort.DESCENDING, key)
    }
}
