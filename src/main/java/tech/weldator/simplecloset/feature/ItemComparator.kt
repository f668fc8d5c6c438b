/*
 * Orders Item2 and Outfit2 values by sort keys from DBHelper, with ascending wear ratio for items
 * and ascending outfit price for outfits, then compares the keys with CompareUtils.
 */
package tech.weldator.simplecloset.feature

import compare.CompareUtils
import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper

class ItemComparator<T> : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        // Any other value, null included, gets the key 0.
        val a = when (o1) {
            is Item2 -> DBHelper.getWearRatioSortKey(o1, Sort.ASCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o1, Sort.ASCENDING)
            else -> 0
        }

        val b = when (o2) {
            is Item2 -> DBHelper.getWearRatioSortKey(o2, Sort.ASCENDING)
            is Outfit2 -> DBHelper.getOutfitPriceSortKey(o2, Sort.ASCENDING)
            else -> 0
        }

        return CompareUtils.compare(a as Comparable<*>, b as Comparable<*>)
    }
}
