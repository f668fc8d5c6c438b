/*
 * Orders Item2 elements by their brand's sortOrder, ascending, and an element with no brand sorts
 * last through Int.MAX_VALUE.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class ManualPositionComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) =
        compareValues(
            (o1 as Item2).brand?.sortOrder ?: Int.MAX_VALUE,
            (o2 as Item2).brand?.sortOrder ?: Int.MAX_VALUE,
        )
}
