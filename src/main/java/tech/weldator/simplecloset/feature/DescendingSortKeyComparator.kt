/*
 * Sorts mixed entries from DBHelper keys that are requested with Sort.DESCENDING. Item2 entries
 * use the wear-ratio key, Outfit2 entries use the outfit price key, and any other entry gets 0.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2
import io.realm.Sort
import io.realm.y_2
import tech.weldator.simplecloset.utils.DBHelper

class DescendingSortKeyComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        // The key from o2 goes first and the key from o1 second, so compareValues yields the
        // reverse of the keys' natural order.
        val key1 = when (o2) {
            is Item2 -> DBHelper.getWearRatioSortKey(o2, Sort.DESCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o2, Sort.DESCENDING)
            else -> 0
        }
        val key2 = when (o1) {
            is Item2 -> DBHelper.getWearRatioSortKey(o1, Sort.DESCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o1, Sort.DESCENDING)
            else -> 0
        }
        return compareValues(key1, key2)
    }
}
