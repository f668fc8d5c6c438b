/*
 * Handles weather menu entries. Fetching weather or location needs a session whose user is not
 * flagged as lacking premium, and otherwise opens ProActivity. Recording weather opens the weather
 * screen.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import session.UserSession
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

class CalendarWeatherFetchHandler(
    private val fragment: CalendarFragment
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        when {
            it == R.string.fetch_weather.getFormattedString()
                    || it == R.string.fetch_location.getFormattedString() -> {
                // Because of != false, a null user or null flag also passes, so only no session or
                // an explicit false leads to ProActivity.
                if (UserSession.current != null && UserSession.current?.user?.hasPremium != false) {
                    // Without a known location, permissions are checked instead of fetching.
                    fragment.location?.let { region ->
                        fragment.fetchWeather(
                            region,
                            true
                        )
                    } ?: run {
                        fragment.checkPermissions(showLocationUnavailableFeedback = false)
                    }
                } else {
                    val context = fragment.requireActivity()
                    context.startActivity(Intent(context, ProActivity::class.java))
                }
            }
            it == R.string.record_weather.getFormattedString() -> {
                fragment.startWeatherActivity()
            }
        }
    }
}
