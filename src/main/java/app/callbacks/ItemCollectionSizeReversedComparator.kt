/*
 * Orders items by getLinkedOutfits() size, largest first, by swapping the arguments before
 * compareValues; a null size therefore sorts after any count.
 */
package app.callbacks

import app.model2.Item2
import io.realm.RealmModel

class ItemCollectionSizeReversedComparator<T> : java.util.Comparator<RealmModel?> {
    override fun compare(p0: RealmModel?, p1: RealmModel?): Int {
        val p0CollectionSize = (p1 as Item2).getLinkedOutfits()?.size
        val p1CollectionSize = (p0 as Item2).getLinkedOutfits()?.size
        return compareValues(p0CollectionSize, p1CollectionSize)
    }
}
