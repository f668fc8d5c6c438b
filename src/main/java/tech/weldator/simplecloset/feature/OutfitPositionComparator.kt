/*
 * Orders Item2 and Outfit2 entries by the size each reports through the util extensions sizeOfList
 * and listSize, smallest first. A null or any other type counts as 0.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2
import app.model2.Item2
import app.model2.Outfit2
import util.listSize
import util.sizeOfList

class OutfitPositionComparator<T> : Comparator<y_2> {
    override fun compare(o1: y_2?, o2: y_2?): Int {
        var x1 = 0
        if (o1 is Item2) {
            x1 = o1.sizeOfList()
        } else if (o1 is Outfit2) {
            x1 = o1.listSize()
        }

        var x2 = 0
        if (o2 is Item2) {
            x2 = o2.sizeOfList()
        } else if (o2 is Outfit2) {
            x2 = o2.listSize()
        }
        return compareValues(x1, x2)
    }
}
