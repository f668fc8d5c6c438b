/*
 * Maps a subcategory to its categoryId as a string, usable as a joinToString transform.
 */
package tech.weldator.simplecloset.utils

import app.model2.Subcategory

internal object SubcategoryCategoryIdSelector : (Subcategory) -> CharSequence {
    override fun invoke(subcategory: Subcategory): CharSequence = subcategory.categoryId.toString()
}
