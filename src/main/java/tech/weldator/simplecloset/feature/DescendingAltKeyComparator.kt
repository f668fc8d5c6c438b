/*
 * Compares two items in descending order: o2's wear-ratio sort key comes from the shared DBHelper
 * and is passed with o1 to a_2.c, whose result is returned as is.
 */
package tech.weldator.simplecloset.feature

import ai.onnxruntime.a_2
import io.realm.RealmModel
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper

class DescendingAltKeyComparator : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        val k2 = DBHelper.instance.getWearRatioSortKey(o2 as Item2, Sort.DESCENDING)
        return a_2.c(DBHelper.instance, o1 as Item2, Sort.DESCENDING, k2)
    }
}
