package tech.weldator.simplecloset.feature

import ai.onnxruntime.AppHelpers
import io.realm.RealmModel
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper

class AscendingAltKeyComparator : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        // Only the last-worn key of o1 is computed here; o2 is compared against it by
        // AppHelpers.compareByAmount.
        val k1 = DBHelper.instance.getWearRatioSortKey(o1 as Item2, Sort.ASCENDING)
        return AppHelpers.compareByAmount(DBHelper.instance, o2 as Item2, Sort.ASCENDING, k1)
    }
}
