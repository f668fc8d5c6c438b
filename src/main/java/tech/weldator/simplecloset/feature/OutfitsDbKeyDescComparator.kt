/*
 * Sorts Items by getWearRatioSortKey and Outfits by getOutfitPriceSortKey, descending.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import io.realm.Sort
import java.util.Comparator
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import tech.weldator.simplecloset.utils.DBHelper

class OutfitsDbKeyDescComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        // Reading o2 first and o1 second reverses the order, so larger keys sort first.
        val sortKey1: Comparable<*>? = when (o2) {
            is Item -> DBHelper.getWearRatioSortKey(o2, Sort.DESCENDING)
            is Outfit -> DBHelper.getOutfitPriceSortKey(o2, Sort.DESCENDING)
            else -> 0
        }

        val sortKey2: Comparable<*>? = when (o1) {
            is Item -> DBHelper.getWearRatioSortKey(o1, Sort.DESCENDING)
            is Outfit -> DBHelper.getOutfitPriceSortKey(o1, Sort.DESCENDING)
            else -> 0
        }

        // A null key compares below any value, so after the swap models with a null key sort last.
        return compareValues(sortKey1, sortKey2)
    }
}
