/*
 * Wraps another comparator and, when it ties, orders by lowercased priceText. As compareValues
 * does, a null text sorts before any non-null text.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class NameTieBreakComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        var compare = comparator.compare(o, o1)
        if (compare == 0) {
            // On every tie, both lowercased texts are printed to standard output before the
            // comparison.
            println((o as Item2).priceText?.lowercase())
            val text = o.priceText?.lowercase()
            println((o1 as Item2).priceText?.lowercase())
            compare = compareValues(text, o1.priceText?.lowercase())
        }
        return compare
    }
}
