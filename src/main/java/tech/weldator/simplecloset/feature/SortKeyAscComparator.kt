/*
 * Ascending comparator that gets a sort key for each element from DBHelper: the wear ratio key for
 * Item2, the outfit price key for Outfit2, and 0 for any other type.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper

class SortKeyAscComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val first: Comparable<*>? = when (o1) {
            is Item2 -> DBHelper.getWearRatioSortKey(o1, Sort.ASCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o1, Sort.ASCENDING)
            else -> 0
        }
        val second: Comparable<*>? = when (o2) {
            is Item2 -> DBHelper.getWearRatioSortKey(o2, Sort.ASCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o2, Sort.ASCENDING)
            else -> 0
        }
        // compareValues ranks a null key smallest, so such elements come first. Both keys must be
        // comparable with each other, or compareTo throws.
        return compareValues(first, second)
    }
}
