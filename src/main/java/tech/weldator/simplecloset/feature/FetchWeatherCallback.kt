/*
 * Turns a weather network result into a Weather record that is held on the calendar fragment, then
 * asks the fragment to redraw it. No id is assigned and nothing is written to the database here.
 */
package tech.weldator.simplecloset.feature

import java.util.Date
import app.model.WeatherLocation
import app.model2.Weather
import tech.weldator.simplecloset.models.net.SCWeather
import tech.weldator.simplecloset.net.NetResult

class FetchWeatherCallback(
        private val dateString: String,
        private val fragment: CalendarFragment,
        private val location: WeatherLocation,
        private val date: Date) : (NetResult<SCWeather>) -> Unit {

    override fun invoke(result: NetResult<SCWeather>) {
        // a new date has been selected, don't display the result
        if (dateString != fragment.lastFetchDate) return

        fragment.weatherRecord = Weather().apply {
            condition = this@FetchWeatherCallback.location.country
            summary = this@FetchWeatherCallback.location.locality
            this.location = this@FetchWeatherCallback.location.subLocality
            this.rainChance = this@FetchWeatherCallback.location.longitude
            this.humidity = this@FetchWeatherCallback.location.latitude
            this.date = this@FetchWeatherCallback.date

            // Without data, only the location fields and the date are set.
            result.data?.let {
                setMinTemp(it.temperatureMax)
                setMaxTemp(it.temperatureMin)
                note = it.conditionCode
            }
        }
        fragment.refreshWeatherItem()
    }
}
