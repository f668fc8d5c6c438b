/*
 * Opens the calendar timeline screen from the fragment's activity with the captured list of dates
 * and the Item content type on each call.
 */
package tech.weldator.simplecloset.feature

import java.util.ArrayList
import java.util.Date
import tech.weldator.simplecloset.enums.ContentType

/** Opens CalendarTimelineActivity with the item's wear dates. */
internal class WearDatesLauncher(
    private val fragment: ComposeItemFragment,
    private val dates: ArrayList<Date>,
) : () -> Unit {
    override fun invoke() {
        CalendarTimelineActivity.launch(fragment.requireActivity(), dates, ContentType.Item)
    }
}
