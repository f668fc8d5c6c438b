/*
 * Sorts models descending by sizeOfList for Item or countOfItems for Outfit, and any other model
 * counts as 0.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import java.util.Comparator
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit

class OutfitsIntValueDescComparator<T> : Comparator<RealmModel> {
    override fun compare(o1: RealmModel, o2: RealmModel): Int {
        // Reading o2's count first reverses the order, so counts 3 and 5 place the 5 first.
        val sortKey1 = when (o2) {
            is Item -> o2.sizeOfList()
            is Outfit -> o2.countOfItems()
            else -> 0
        }

        val sortKey2 = when (o1) {
            is Item -> o1.sizeOfList()
            is Outfit -> o1.countOfItems()
            else -> 0
        }

        return compareValues(sortKey1, sortKey2)
    }
}
