/*
 * Wraps another comparator and breaks its ties by the category's positionValue, ascending, with a
 * missing category sorting last through Int.MAX_VALUE.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class SecondaryPositionComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        var compare = comparator.compare(o, o1)
        if (compare == 0) {
            // The casts to Item2 happen only on a tie, so elements of other types get through as
            // long as the inner comparator never returns 0.
            compare = compareValues(
                (o as Item2).category?.positionValue ?: Int.MAX_VALUE,
                (o1 as Item2).category?.positionValue ?: Int.MAX_VALUE
            )
        }
        return compare
    }
}
