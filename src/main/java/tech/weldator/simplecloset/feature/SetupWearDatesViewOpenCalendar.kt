/*
 * Opens the calendar timeline for outfit content over the wear dates given when this handler was
 * built, using the fragment's host activity.
 */
package tech.weldator.simplecloset.feature

import java.util.Date
import tech.weldator.simplecloset.enums.ContentType

internal class SetupWearDatesViewOpenCalendar(
    private val fragment: ComposeOutfitFragment,
    private val dates: ArrayList<Date>,
) : () -> Unit {

    override fun invoke() {
        CalendarTimelineActivity.launch(
            fragment.requireActivity(), dates, ContentType.Outfit
        )
    }
}
