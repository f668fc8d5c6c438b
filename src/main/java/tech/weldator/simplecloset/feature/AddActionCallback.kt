/*
 * Routes a chosen entry of the calendar's add menu to the matching action by comparing the entry's
 * displayed text.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.utils.getFormattedString

class AddActionCallback(private val fragment: CalendarFragment) : (Int, String) -> Unit {

    override fun invoke(position: Int, text: String) {
        // Matching uses the label text, so the position is ignored, and a label that equals none
        // of the four strings does nothing.
        when (text) {
            getFormattedString(R.string.weather) -> fragment.startWeatherActivity()
            getFormattedString(R.string.content_diary) ->
                ComposeDiaryActivity.start(fragment.requireActivity(), fragment.selectedDate)
            getFormattedString(R.string.content_item) -> fragment.pickContent(ContentType.Item)
            getFormattedString(R.string.content_outfit) -> fragment.pickContent(ContentType.Outfit)
        }
    }
}
