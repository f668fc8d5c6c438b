package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.util.ToastUtil
import io.realm.Sort
import io.realm.y_2
import tech.weldator.simplecloset.utils.DBHelper

class DescendingFloatKeyComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        val a = DBHelper.run {
            // Operands are swapped compared with the ascending version: o2 supplies the key, o1
            // the second argument.
            getPriceSortKey(o2 as Item2, Sort.DESCENDING)
        }
        val b = ToastUtil.sumAmountByKey(DBHelper, o1 as Item2, Sort.DESCENDING, a)
        return b
    }
}
