/*
 * Orders items by their subcategory's sortOrder, smallest first; an item without a subcategory
 * gets Int.MAX_VALUE and so sorts last.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class AscendingCategoryIdComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int =
        compareValues(
            (a as Item2).subcategory?.sortOrder ?: Int.MAX_VALUE,
            (b as Item2).subcategory?.sortOrder ?: Int.MAX_VALUE,
        )
}
