/*
 * Compares two Item2 elements by handing the first item, a descending sort and the second item's
 * DBHelper wear-ratio sort key to an outside comparison helper.
 */
package app.callbacks

import io.realm.RealmModel
import io.realm.Sort
import app.model2.Item2 as Item
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Comparator

class ItemRankComparator<T : RealmModel> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val sort = Sort.DESCENDING
        val newKey = DBHelper.getWearRatioSortKey(o2 as Item, sort)
        return ai.onnxruntime.a_2.c(DBHelper, o1 as Item, sort, newKey)
    }
}
