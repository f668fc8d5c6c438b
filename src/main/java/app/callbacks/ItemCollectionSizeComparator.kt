package app.callbacks

import app.model2.Item2
import io.realm.RealmModel

/**
 * Orders items by getLinkedOutfits() size, smallest first; a null result sorts before any count.
 */
class ItemCollectionSizeComparator<T> : java.util.Comparator<RealmModel?> {
    override fun compare(p0: RealmModel?, p1: RealmModel?): Int {
        // Both arguments must be non-null Item2, or the cast throws.
        val p0CollectionSize = (p0 as Item2).getLinkedOutfits()?.size
        val p1CollectionSize = (p1 as Item2).getLinkedOutfits()?.size
        return compareValues(p0CollectionSize, p1CollectionSize)
    }
}
