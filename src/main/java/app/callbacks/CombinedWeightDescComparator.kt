/*
 * Orders items and outfits from highest to lowest sort key: items use DBHelper's wear-ratio key,
 * outfits its outfit-price key, and any other value counts as 0.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class CombinedWeightDescComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        val lhsI = when (lhs) {
            is Item2 -> DBHelper.getWearRatioSortKey(lhs, Sort.DESCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(lhs, Sort.DESCENDING)
            else -> 0
        }

        val rhsI = when (rhs) {
            is Item2 -> DBHelper.getWearRatioSortKey(rhs, Sort.DESCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(rhs, Sort.DESCENDING)
            else -> 0
        }
        // The arguments are swapped here, so a larger key sorts first; for keys 5 and 3, the key-5
        // element comes first.
        return compareValues(rhsI, lhsI)
    }
}
