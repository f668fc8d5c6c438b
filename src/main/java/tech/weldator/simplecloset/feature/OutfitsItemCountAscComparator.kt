/*
 * Sorts Items ascending by the size of getLinkedOutfits; a null list gives a null size, which
 * compareValues puts first.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import java.util.Comparator
import app.model2.Item2 as Item

class OutfitsItemCountAscComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        val i1 = (o1 as Item).getLinkedOutfits()?.size
        val i2 = (o2 as Item).getLinkedOutfits()?.size
        return compareValues(i1, i2)
    }
}
