/*
 * Calendar event kinds with integer values and localized labels. Diary has the value 2 here but 3
 * in CalendarSchemeType, so the two enums' values cannot be swapped.
 */
package tech.weldator.simplecloset.enums

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class EventType(val value: Int) {
    Undefined(-1), Item(0), Outfit(1), Diary(2);

    companion object {
        /**
         * This throws when no constant matches, for example for 3.
         */
        fun fromValue(value: Int): EventType {
            return values().first { it.value == value }
        }
    }

    /**
     * Undefined returns an empty label.
     */
    fun text(): String {
        return when (this) {
            Item -> getFormattedString(R.string.content_item)
            Outfit -> getFormattedString(R.string.content_outfit)
            Diary -> getFormattedString(R.string.content_diary)
            else -> ""
        }
    }
}
