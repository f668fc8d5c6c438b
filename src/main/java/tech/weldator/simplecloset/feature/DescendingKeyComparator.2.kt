package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import io.realm.Sort
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import app.util.ToastUtil

class DescendingKeyComparator : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        // This mirrors the ascending comparator: the key comes from o2, and o1 is passed to
        // compareByKey.
        val k2 = DBHelper.instance.getPriceSortKey(o2 as Item2, Sort.DESCENDING)
        return ToastUtil.compareByKey(DBHelper.instance, o1 as Item2, Sort.DESCENDING, k2)
    }
}
