package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.util.ToastUtil
import io.realm.Sort
import io.realm.y_2
import tech.weldator.simplecloset.utils.DBHelper

class AscendingFloatKeyComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        val a = DBHelper.run {
            getPriceSortKey(o1 as Item2, Sort.ASCENDING)
        }
        // The sumAmountByKey result for o2 and o1's key is returned as the comparison; both must
        // be Item2.
        val b = ToastUtil.sumAmountByKey(DBHelper, o2 as Item2, Sort.ASCENDING, a)
        return b
    }
}
