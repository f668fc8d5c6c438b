/*
 * List layouts, each with an integer value, a drawable icon and a localized label. fromValue turns
 * a stored integer back into a layout.
 */
package tech.weldator.simplecloset.enums

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class ContentListLayout(val value: Int) {
    Grid(0), Waterfall(1), List(2);

    companion object {
        /**
         * first throws NoSuchElementException when no layout matches, for example for 3.
         */
        fun fromValue(value: Int): ContentListLayout {
            return values().first { it.value == value }
        }
    }

    /**
     * The when covers every constant, so adding a layout will not compile until it has an icon
     * here and a label below.
     */
    fun icon(): Int {
        return when (this) {
            Grid -> R.drawable.icon_sort_grid
            Waterfall -> R.drawable.icon_sort_waterfall
            List -> R.drawable.icon_sort_list
        }
    }

    fun text(): String {
        return when (this) {
            Grid -> getFormattedString(R.string.content_list_layout_grid)
            Waterfall -> getFormattedString(R.string.content_list_layout_waterfall)
            List -> getFormattedString(R.string.content_list_layout_list)
        }
    }
}
