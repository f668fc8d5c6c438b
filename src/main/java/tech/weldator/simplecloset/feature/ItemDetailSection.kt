/*
 * Lists the sections of an item's detail view, each constant returning a localized description of
 * its contents through desc(). Basic and Product join several field labels with a localized comma,
 * while the remaining constants return a single label.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class ItemDetailSection {
    Basic {
        // Five labels in fixed order, joined by the comma resource, for example name, category,
        // season, color, location.
        override fun desc(): String =
            listOf(
                getFormattedString(R.string.item_name),
                getFormattedString(R.string.item_category),
                getFormattedString(R.string.item_season),
                getFormattedString(R.string.item_color),
                getFormattedString(R.string.item_location)
            ).joinToString(getFormattedString(R.string.punctuation_chinese_comma))
    },
    Product {
        // Same joining as Basic, over the purchase-related fields.
        override fun desc(): String =
            listOf(
                getFormattedString(R.string.item_brand),
                getFormattedString(R.string.item_price),
                getFormattedString(R.string.item_size),
                getFormattedString(R.string.item_link),
                getFormattedString(R.string.item_purchase_date)
            ).joinToString(getFormattedString(R.string.punctuation_chinese_comma))
    },
    Tag {
        override fun desc(): String =
            getFormattedString(R.string.item_tag)
    },
    Note {
        override fun desc(): String =
            getFormattedString(R.string.note)
    },
    Outfit {
        override fun desc(): String =
            getFormattedString(R.string.item_outfit)
    },
    Idea {
        override fun desc(): String =
            getFormattedString(R.string.item_idea)
    },
    WearDate {
        override fun desc(): String =
            getFormattedString(R.string.item_wear_dates)
    };

    /**
     * Every constant overrides this, so callers get display text rather than the constant name.
     */
    abstract fun desc(): String
}
