/*
 * Orders mixed Item2 and Outfit2 values descending. Items key on DBHelper's wear-ratio sort key
 * and outfits on its outfit price sort key, each computed with Sort.DESCENDING.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import io.realm.y_2
import io.realm.Sort
import java.util.Comparator
import compare.CompareUtils
import tech.weldator.simplecloset.utils.DBHelper

class DescendingItemOutfitComparator<T> : Comparator<y_2?> {
    override fun compare(x: y_2?, y: y_2?): Int {
        val sortKey0: Comparable<*>? = when (x) {
            is Item2 -> DBHelper.instance.getWearRatioSortKey(x, Sort.DESCENDING)
            is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(x, Sort.DESCENDING)
            else -> 0
        }
        val sortKey1: Comparable<*>? = when (y) {
            is Item2 -> DBHelper.instance.getWearRatioSortKey(y, Sort.DESCENDING)
            is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(y, Sort.DESCENDING)
            else -> 0
        }
        // Passing sortKey1 before sortKey0 reverses the order; other values, null included, key as
        // 0.
        return CompareUtils.compareNullable(sortKey1, sortKey0)
    }
}
