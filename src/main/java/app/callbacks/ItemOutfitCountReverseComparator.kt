/*
 * Orders items by sizeOfList and outfits by countOutfits, largest first; any other value counts as
 * 0.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2

class ItemOutfitCountReverseComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        val lSize = when (lhs) {
            is Item2 -> lhs.sizeOfList
            is Outfit2 -> lhs.countOutfits
            else -> 0
        }

        val rSize = when (rhs) {
            is Item2 -> rhs.sizeOfList
            is Outfit2 -> rhs.countOutfits
            else -> 0
        }

        // The arguments are swapped here, so for counts 2 and 7 the element with count 7 comes
        // first.
        return compareValues(rSize, lSize)
    }
}
