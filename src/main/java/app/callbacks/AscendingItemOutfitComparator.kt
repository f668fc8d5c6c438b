/*
 * Orders a mixed list of Item2 and Outfit2 values ascending. Items key on DBHelper's wear-ratio
 * sort key and outfits on its outfit price sort key, both computed with Sort.ASCENDING.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import io.realm.y_2
import io.realm.Sort
import java.util.Comparator
import compare.CompareUtils
import tech.weldator.simplecloset.utils.DBHelper

class AscendingItemOutfitComparator<T> : Comparator<y_2?> {
    override fun compare(x: y_2?, y: y_2?): Int {
        // Any other value, null included, keys as 0; x's key goes first to compareNullable, which
        // keeps the order ascending.
        val sortKey0: Comparable<*>? = when (x) {
            is Item2 -> DBHelper.instance.getWearRatioSortKey(x, Sort.ASCENDING)
            is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(x, Sort.ASCENDING)
            else -> 0
        }
        val sortKey1: Comparable<*>? = when (y) {
            is Item2 -> DBHelper.instance.getWearRatioSortKey(y, Sort.ASCENDING)
            is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(y, Sort.ASCENDING)
            else -> 0
        }
        return CompareUtils.compareNullable(sortKey0, sortKey1)
    }
}
