/*
 * Orders items by wear-ratio sort key and outfits by outfit price sort key, largest first: keys
 * are computed with Sort.DESCENDING and the arguments are swapped.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper

class DescendingDBSortComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        // a2 holds b's key and b2 holds a's key, which reverses the ascending order.
        val a2 =
            when (b) {
                is Item2 -> DBHelper.instance.getWearRatioSortKey(b, Sort.DESCENDING)
                is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(b, Sort.DESCENDING)
                else -> 0
            }
        val b2 =
            when (a) {
                is Item2 -> DBHelper.instance.getWearRatioSortKey(a, Sort.DESCENDING)
                is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(a, Sort.DESCENDING)
                else -> 0
            }
        return compareValues(a2, b2)
    }
}
