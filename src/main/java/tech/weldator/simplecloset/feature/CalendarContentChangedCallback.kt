/*
 * Handles a weather network result for one date by storing a Weather record in the current Realm,
 * unless a query finds one already. The lookup result is written into the shared existWeather
 * holder, so the caller can read it after the callback runs. A new record gets the location fields
 * and, when data is present, the result's temperatures and code. It is then written in a
 * transaction together with the results of a second query.
 */
package tech.weldator.simplecloset.feature

import app.dispatch.ActionCallback
import java.util.Date
import kotlin.jvm.internal.Ref
import app.model.WeatherLocation
import app.model2.Weather
import tech.weldator.simplecloset.models.net.SCWeather
import tech.weldator.simplecloset.net.NetResult
import tech.weldator.simplecloset.utils.DBHelper

class CalendarContentChangedCallback(
        private val existWeather: Ref.ObjectRef<Weather?>,
        private val date: Date,
        private val location: WeatherLocation) : (NetResult<SCWeather>) -> Unit {

    override fun invoke(result: NetResult<SCWeather>) {
        val existQuery = DBHelper.getCurrentRealm().where(Weather::class.java)
        existQuery.j(date)
        existWeather.element = existQuery.findFirst()
        // The early return stops a second record from being created when a match exists;
        // existWeather then holds that match.
        if (existWeather.element != null) return

        val weather = Weather().apply {
            // The new id is one above the current maximum, or 1 when the table is empty; for
            // example, a max id of 7 gives 8.
            id = (DBHelper.getCurrentRealm().where(Weather::class.java).findAll()
                    .max("id")?.toInt() ?: 0) + 1
            condition = this@CalendarContentChangedCallback.location.country
            summary = this@CalendarContentChangedCallback.location.locality
            this.location = this@CalendarContentChangedCallback.location.subLocality
            this.rainChance = this@CalendarContentChangedCallback.location.longitude
            this.humidity = this@CalendarContentChangedCallback.location.latitude
            this.date = this@CalendarContentChangedCallback.date

            // A result without data is still stored, with the temperatures and note left at their
            // defaults.
            result.data?.let {
                setMinTemp(it.temperatureMax)
                setMaxTemp(it.temperatureMin)
                note = it.conditionCode
            }
        }
        val weatherQuery = DBHelper.getCurrentRealm().where(Weather::class.java).apply {
            H(weather.id)
            j(weather.date)
        }
        val results = weatherQuery.findAll()
        DBHelper.getCurrentRealm().executeTransaction(ActionCallback(results, weather, 1))
    }
}
