/*
 * Wraps another comparator and breaks its ties by the item's category positionValue, ascending; an
 * item without a category gets Int.MAX_VALUE and sorts last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class SecondaryCategoryIdComparator<T>(private val comparator: Comparator<Any>) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val result = comparator.compare(a, b)
        if (result != 0) {
            return result
        }
        return compareValues(
            (a as Item2).category?.positionValue ?: Int.MAX_VALUE,
            (b as Item2).category?.positionValue ?: Int.MAX_VALUE,
        )
    }
}
