package app.options

import app.model2.Subcategory

// One category row of CategoryOptions: isExpanded lists its children below it, selected is its
// checked state.
class CategoryModel(
    @JvmField val category: Subcategory,
    @JvmField val isExpanded: Boolean = false,
    enabled: Boolean = false
) {
    @JvmField
    var selected: Boolean = enabled
}
