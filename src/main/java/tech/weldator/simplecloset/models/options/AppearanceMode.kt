/*
 * Light, dark or system-following appearance, each with a stored integer and a localized label;
 * fromValue maps an integer back to its mode.
 */
package tech.weldator.simplecloset.models.options

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class AppearanceMode(val value: Int) {
    FollowSystem(0),
    Light(1),
    Dark(2);

    fun text(): String {
        return when (this) {
            FollowSystem -> getFormattedString(R.string.follow_system)
            Light -> getFormattedString(R.string.appearance_light)
            Dark -> getFormattedString(R.string.appearance_dark)
        }
    }

    companion object {
        fun fromValue(value: Int): AppearanceMode {
            // first throws NoSuchElementException for a value with no mode, such as 3.
            return values().first { it.value == value }
        }
    }
}
