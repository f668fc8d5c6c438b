/*
 * Puts Item2 values with non-empty price text first, because compareValues ranks false before
 * true.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class ItemEmptyTextComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aEmpty = (a as Item2).getPriceText().isNullOrEmpty()
        val bEmpty = (b as Item2).getPriceText().isNullOrEmpty()

        return compareValues(aEmpty, bEmpty)
    }
}
