/*
 * Marks the category as pending, sets both category and subcategory to null and redraws the
 * category view.
 */
package tech.weldator.simplecloset.feature

class CategoryClearedCallback(
    private val fragment: ComposeItemFragment
) : Function0<Unit> {

    override operator fun invoke() {
        fragment.apply {
            isCategoryPending = true
            category = null
            subcategory = null
            setupCategoryView()
        }
    }
}
