/*
 * Orders items by how many outfits they link to, most first: o2's count is compared against o1's,
 * and a null list sorts last.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import app.model2.Item2

class ItemCountComparator : Comparator<RealmModel> {

    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        val o1a = o2 as Item2
        val o2a = o1 as Item2
        return compareValues(o1a.getLinkedOutfits()?.size, o2a.getLinkedOutfits()?.size)
    }
}
