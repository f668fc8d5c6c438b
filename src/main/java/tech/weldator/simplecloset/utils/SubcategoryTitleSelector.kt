/*
 * Maps a subcategory to its title, usable as a joinToString transform.
 */
package tech.weldator.simplecloset.utils

import app.model2.Subcategory

internal object SubcategoryTitleSelector : (Subcategory) -> CharSequence {
    override fun invoke(subcategory: Subcategory): CharSequence = subcategory.title
}
