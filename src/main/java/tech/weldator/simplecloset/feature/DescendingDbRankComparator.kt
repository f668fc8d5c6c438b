/*
 * Sorts mixed Item2 and Outfit2 values by a database sort key, largest first. Items use the
 * wear-ratio key and outfits the outfit price key, both fetched with Sort.DESCENDING.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import io.realm.y_2
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper

class DescendingDbRankComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // b's key goes into aRank and a's key into bRank, which flips compareValues. For keys a=3
        // and b=7 it computes compareValues(7, 3), which is positive, so the 7 sorts first.
        val aRank = (b as y_2).let {
            when (it) {
                is Item2 -> {
                    DBHelper.instance.getWearRatioSortKey(it, Sort.DESCENDING)
                }
                is Outfit2 -> {
                    DBHelper.instance.getOutfitPriceSortKey(it, Sort.DESCENDING)
                }
                else -> 0
            }
        }

        val bRank = (a as y_2).let {
            when (it) {
                is Item2 -> {
                    DBHelper.instance.getWearRatioSortKey(it, Sort.DESCENDING)
                }
                is Outfit2 -> {
                    DBHelper.instance.getOutfitPriceSortKey(it, Sort.DESCENDING)
                }
                else -> 0
            }
        }

        return compareValues(aRank, bRank)
    }
}
