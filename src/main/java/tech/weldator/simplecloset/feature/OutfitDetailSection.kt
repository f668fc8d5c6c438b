/*
 * Names the five sections of an outfit's detail view, each giving its label through its own
 * override of the abstract desc(). Labels are looked up through getFormattedString on every call
 * rather than stored in the constants.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class OutfitDetailSection {
    Basic {
        // Basic covers three fields, so its label joins occasion, season and tag, using the
        // punctuation_chinese_comma string as the separator.
        override fun desc(): String = listOf(
            getFormattedString(R.string.outfit_occasion),
            getFormattedString(R.string.item_season),
            getFormattedString(R.string.item_tag)
        ).joinToString(getFormattedString(R.string.punctuation_chinese_comma))
    },
    Note {
        override fun desc(): String = getFormattedString(R.string.note)
    },
    Item {
        override fun desc(): String = getFormattedString(R.string.outfit_item)
    },
    Idea {
        override fun desc(): String = getFormattedString(R.string.item_idea)
    },
    WearDate {
        override fun desc(): String = getFormattedString(R.string.item_wear_dates)
    };

    abstract fun desc(): String
}
