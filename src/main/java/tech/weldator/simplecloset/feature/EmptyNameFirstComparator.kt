/*
 * Puts items with a non-empty priceText before items whose text is null or empty, because false
 * compares below true.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class EmptyNameFirstComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int =
        (a as Item2).priceText
            .isNullOrEmpty() compareTo
                (b as Item2).priceText.isNullOrEmpty()
}
