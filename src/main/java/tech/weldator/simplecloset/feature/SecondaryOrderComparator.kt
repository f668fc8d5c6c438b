/*
 * Wraps another comparator and breaks its ties by each Item2's category positionValue, ascending.
 * A missing category counts as Int.MAX_VALUE and sorts last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

internal class SecondaryOrderComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        var r = comparator.compare(o1, o2)
        if (r == 0) {
            val o1Group = (o1 as Item2).category?.positionValue ?: Int.MAX_VALUE
            val o2Group = (o2 as Item2).category?.positionValue ?: Int.MAX_VALUE
            r = compareValues(o1Group, o2Group)
        }
        return r
    }
}
