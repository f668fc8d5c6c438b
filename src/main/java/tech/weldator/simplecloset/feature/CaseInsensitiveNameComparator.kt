/*
 * Wraps another comparator and, only when it reports a tie, orders items by lowercased priceText,
 * with a null text first.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class CaseInsensitiveNameComparator<T>(private val comparator: Comparator<Any>) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val result = comparator.compare(a, b)
        if (result != 0) {
            return result
        }
        // Ties are broken by the lowercased text
        println((a as Item2).priceText?.lowercase())
        val first = a.priceText?.lowercase()
        println((b as Item2).priceText?.lowercase())
        return compareValues(first, b.priceText?.lowercase())
    }
}
