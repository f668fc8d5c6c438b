/*
 * Descending version of SortKeyAscComparator: it uses the same keys for each type, fetched with
 * Sort.DESCENDING, and 0 for any other type.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper

class SortKeyDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Reversed operands give the descending order
        val first: Comparable<*>? = when (o2) {
            is Item2 -> DBHelper.getWearRatioSortKey(o2, Sort.DESCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o2, Sort.DESCENDING)
            else -> 0
        }
        val second: Comparable<*>? = when (o1) {
            is Item2 -> DBHelper.getWearRatioSortKey(o1, Sort.DESCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o1, Sort.DESCENDING)
            else -> 0
        }
        // Because the operands are swapped, a null key ends up last. With keys 3 for o1 and 5 for
        // o2, compareValues(5, 3) is positive, so o1 follows o2.
        return compareValues(first, second)
    }
}
