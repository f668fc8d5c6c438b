/*
 * Sorts a mixed list of items and outfits in ascending order on a single key per element: items
 * use the wear-ratio sort key and outfits the outfit price sort key, so both kinds merge into one
 * ordering.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import io.realm.RealmModel
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

class ItemOutfitSortKeyComparator<T> : java.util.Comparator<RealmModel?> {
    override fun compare(p0: RealmModel?, p1: RealmModel?): Int {
        // Anything that is neither an item nor an outfit sorts with key 0
        val p0SortKey: Comparable<*>? = when (p0) {
            is Item2 -> {
                DBHelper.getWearRatioSortKey(p0, Sort.ASCENDING)
            }
            is Outfit2 -> {
                DBHelper.getOutfitPriceSortKey(p0, Sort.ASCENDING)
            }
            else -> {
                0
            }
        }

        val p1SortKey: Comparable<*>? = when (p1) {
            is Item2 -> {
                DBHelper.getWearRatioSortKey(p1, Sort.ASCENDING)
            }
            is Outfit2 -> {
                DBHelper.getOutfitPriceSortKey(p1, Sort.ASCENDING)
            }
            else -> {
                0
            }
        }
        // compareValues places a null key before any non-null one, and two null keys compare
        // equal.
        return compareValues(p0SortKey, p1SortKey)
    }
}
