/*
 * Sorts outfits by positionValue, highest first; any non-Outfit2 argument fails the cast.
 */
package sorting

import app.model2.Outfit2

object OutfitIdComparator : Comparator<Any> {

    override fun compare(obj1: Any?, obj2: Any?): Int {
        val outfit1 = obj1 as Outfit2
        val outfit2 = obj2 as Outfit2

        return compareValues(outfit2.positionValue, outfit1.positionValue)
    }

}
