/*
 * Lists the sections of an idea's detail screen, each returning its localized description from
 * string resources.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class IdeaDetailSection {
    Basic {
        override fun desc() = listOf(getFormattedString(R.string.idea_album),
            getFormattedString(R.string.item_tag)).joinToString(getFormattedString(R.string.punctuation_chinese_comma))
    },
    Note {
        override fun desc() = getFormattedString(R.string.note)
    },
    Item {
        override fun desc() = getFormattedString(R.string.idea_item)
    },
    Outfit {
        override fun desc() = getFormattedString(R.string.idea_outfit)
    };

    abstract fun desc(): String
}
