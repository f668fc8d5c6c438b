/*
 * Kinds of user-editable options, each with a localized type name.
 */
package tech.weldator.simplecloset.enums

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class CustomType {
    Category, Occasion, Album, Brand, SubCategory, TagGroup, Tag, Color, Closet, Size;

    /**
     * The when is exhaustive, so a new constant needs a branch here before the code compiles.
     * Every kind uses an option_type_ string except Size, which uses body_data.
     */
    fun typeText(): String {
        return when (this) {
            Closet -> getFormattedString(R.string.option_type_closet)
            Category -> getFormattedString(R.string.option_type_category)
            SubCategory -> getFormattedString(R.string.option_type_sub_category)
            Occasion -> getFormattedString(R.string.option_type_occasion)
            Album -> getFormattedString(R.string.option_type_album)
            Brand -> getFormattedString(R.string.option_type_brand)
            TagGroup -> getFormattedString(R.string.option_type_tag_group)
            Tag -> getFormattedString(R.string.option_type_tag)
            Color -> getFormattedString(R.string.option_type_color)
            Size -> getFormattedString(R.string.body_data)
        }
    }
}
