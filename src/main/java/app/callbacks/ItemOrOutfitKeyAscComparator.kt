/*
 * Orders items and outfits from lowest to highest sort key: items use DBHelper's wear-ratio key,
 * outfits its outfit-price key, and any other value counts as 0.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class ItemOrOutfitKeyAscComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        val lhsI = when (lhs) {
            is Item2 -> DBHelper.getWearRatioSortKey(lhs, Sort.ASCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(lhs, Sort.ASCENDING)
            else -> 0
        }

        val rhsI = when (rhs) {
            is Item2 -> DBHelper.getWearRatioSortKey(rhs, Sort.ASCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(rhs, Sort.ASCENDING)
            else -> 0
        }
        // The arguments keep their natural order, so for keys 3 and 5 the key-3 element comes
        // first.
        return compareValues(lhsI, rhsI)
    }
}
