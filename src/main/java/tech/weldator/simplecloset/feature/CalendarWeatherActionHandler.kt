/*
 * Sends a chosen weather menu entry to the fragment: opening the timeline, editing the weather, or
 * deleting the stored record. Deletion keeps an unmanaged Weather copy in fragment.weatherRecord,
 * deletes the original inside a Realm transaction and then refreshes the weather display.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ActionDispatcher
import app.model2.Weather
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

class CalendarWeatherActionHandler(
    private val fragment: CalendarFragment
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        when {
            // Entries are matched by their displayed text, so a menu label must equal the
            // formatted resource string for its branch to run.
            it == R.string.match_weather_records.getFormattedString() -> {
                fragment.startTimelineActivity()
            }
            it == R.string.edit_weather.getFormattedString() -> {
                fragment.startWeatherActivity()
            }
            it == R.string.delete_weather.getFormattedString() -> {
                fragment.weatherRecord?.let {
                    // Nothing happens when weatherRecord is null or has no date.
                    if (it.date != null) {
                        // Keep an unmanaged copy of the values before the stored record is deleted
                        fragment.weatherRecord = Weather().apply {
                            date = it.date
                            location = it.location
                            minTempC = it.minTempC
                            maxTempC = it.maxTempC
                            minTempF = it.minTempF
                            maxTempF = it.maxTempF
                            humidity = it.humidity
                            rainChance = it.rainChance
                            condition = it.condition
                            summary = it.summary
                            note = it.note
                        }
                        // Here it still refers to the stored record, not to the copy just
                        // assigned.
                        DBHelper.getCurrentRealm().executeTransaction(
                            ActionDispatcher(
                                it,
                                2
                            )
                        )
                        fragment.refreshWeather()
                    }
                }
            }
        }
    }
}
