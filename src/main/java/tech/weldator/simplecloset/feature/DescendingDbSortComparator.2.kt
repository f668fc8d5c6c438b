package tech.weldator.simplecloset.feature

import io.realm.Sort
import io.realm.y_2

import app.model2.Item2
import app.model2.Outfit2

import tech.weldator.simplecloset.utils.DBHelper

/**
 * Keys are taken crosswise (o2 first), so a larger key sorts first; e.g. keys 3 and 5 put 5 first.
 */
class DescendingDbSortComparator : Comparator<y_2> {
    override fun compare(o1: y_2, o2: y_2): Int {
        // Any other type gets key 0.
        val a = when (o2) {
            is Item2 -> DBHelper.getWearRatioSortKey(o2, Sort.DESCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o2, Sort.DESCENDING)
            else -> 0
        }
        val b = when (o1) {
            is Item2 -> DBHelper.getWearRatioSortKey(o1, Sort.DESCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o1, Sort.DESCENDING)
            else -> 0
        }
        return compareValues(a, b)
    }
}
