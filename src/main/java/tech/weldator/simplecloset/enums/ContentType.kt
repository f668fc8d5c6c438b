/*
 * Content kinds with integer values from -1 to 4, and localized labels for some of them.
 */
package tech.weldator.simplecloset.enums

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class ContentType(val value: Int) {
    Undefined(-1), Item(0), Outfit(1), Idea(2), ImageResource(3), Event(4);

    companion object {
        /**
         * This throws when nothing matches, for example for 5.
         */
        fun fromValue(value: Int): ContentType {
            return values().first { it.value == value }
        }
    }

    /**
     * Event is labelled with the calendar string. Undefined and ImageResource fall to the else
     * branch and return an empty label.
     */
    fun text(): String {
        return when (this) {
            Item -> getFormattedString(R.string.content_item)
            Outfit -> getFormattedString(R.string.content_outfit)
            Idea -> getFormattedString(R.string.content_idea)
            Event -> getFormattedString(R.string.calendar)
            else -> ""
        }
    }
}
