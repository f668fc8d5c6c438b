/*
 * Wraps another comparator and breaks its ties by each Item2's priceText in lower case, so "Abc"
 * and "abc" still compare equal; a null priceText sorts before any text.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

internal class LowerCaseNameComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        var r = comparator.compare(o1, o2)
        if (r == 0) {
            val llhs = (o1 as Item2).priceText?.lowercase()
            println(llhs)
            val rlhs = (o2 as Item2).priceText?.lowercase()
            println(rlhs)
            r = compareValues(llhs, rlhs)
        }
        return r
    }
}
