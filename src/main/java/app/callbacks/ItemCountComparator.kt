/*
 * Orders Item2 elements by linked outfit count, most first; a null list sorts last.
 */
package app.callbacks

import io.realm.RealmModel
import app.model2.Item2 as Item
import java.util.Comparator

class ItemCountComparator<T : RealmModel>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o2 as Item).getLinkedOutfits()?.size, (o1 as Item).getLinkedOutfits()?.size)
}
