/*
 * Orders a mix of Item2 and Outfit2 entries by ascending price sort keys from DBHelper, using the
 * item key method or the outfit key method according to each entry's type.
 */
package tech.weldator.simplecloset.feature

import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper

internal class ItemOutfitKeyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Any other type gets key 0, and compareValues places a null key before every non-null
        // key.
        val o1Day: Comparable<*>? =
            if(o1 is Item2) DBHelper.getPriceSortKey(o1, Sort.ASCENDING)
            else if (o1 is Outfit2) DBHelper.getOutfitPriceSortKey(o1 , Sort.ASCENDING)
            else 0
        val o2Day: Comparable<*>? =
            if(o2 is Item2) DBHelper.getPriceSortKey(o2, Sort.ASCENDING)
            else if (o2 is Outfit2) DBHelper.getOutfitPriceSortKey(o2, Sort.ASCENDING)
            else 0
        return compareValues(o1Day, o2Day)
    }
}
