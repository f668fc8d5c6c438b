/*
 * Orders Item2 entries by their brand's sortOrder, ascending. An entry with no brand gets
 * Int.MAX_VALUE and so sorts after branded ones, and any other type fails the cast.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

internal class GroupOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val o1Group = (o1 as Item2).brand?.sortOrder ?: Int.MAX_VALUE
        val o2Group = (o2 as Item2).brand?.sortOrder ?: Int.MAX_VALUE
        return compareValues(o1Group, o2Group)
    }
}
