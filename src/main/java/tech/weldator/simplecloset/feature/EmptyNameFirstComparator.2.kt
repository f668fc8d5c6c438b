package tech.weldator.simplecloset.feature

import app.model2.Item2

internal class EmptyNameFirstComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Compares whether priceText is null or empty. compareValues puts false before true, so
        // items with a price text sort first.
        val o1Empty = (o1 as Item2).priceText.isNullOrEmpty()
        val o2Empty = (o2 as Item2).priceText.isNullOrEmpty()
        return compareValues(o1Empty, o2Empty)
    }
}
