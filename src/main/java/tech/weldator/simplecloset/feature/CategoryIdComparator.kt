/*
 * Orders subcategories by sortOrder, ascending; both arguments must be Subcategory instances.
 */
package tech.weldator.simplecloset.feature

import app.model2.Subcategory

class CategoryIdComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int =
        (a as Subcategory).sortOrder compareTo (b as Subcategory).sortOrder
}
