/*
 * Sends save-menu entries, matched by their formatted text, to the fragment: the timeline, saving
 * today's record with feedback shown, or a permission recheck to refresh the location.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

class CalendarWeatherSaveHandler(
    private val fragment: CalendarFragment
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        when {
            it == R.string.match_weather_records.getFormattedString() -> {
                fragment.startTimelineActivity()
            }
            it == R.string.save_weather.getFormattedString() -> {
                fragment.saveTodayRecord(silently = false)
            }
            it == R.string.refresh_location.getFormattedString() -> {
                fragment.checkPermissions(showLocationUnavailableFeedback = false)
            }
        }
    }
}
