package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import app.util.ToastUtil

class AscendingKeyComparator : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        // Only the key of o1 is computed here; o2 and that key go to ToastUtil.compareByKey in
        // ascending order.
        val k1 = DBHelper.instance.getPriceSortKey(o1 as Item2, Sort.ASCENDING)
        return ToastUtil.compareByKey(DBHelper.instance, o2 as Item2, Sort.ASCENDING, k1)
    }
}
