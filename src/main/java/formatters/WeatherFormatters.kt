package formatters

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * The shown name of a stored weather condition key ("Clear", "PartlyCloudy", ...); an unknown key
 * is shown as it is.
 */
fun String.conditionText(): String = when (this) {
    "Clear" -> getFormattedString(R.string.weather_clear)
    "Cloudy" -> getFormattedString(R.string.weather_cloudy)
    "PartlyCloudy", "MostlyCloudy" -> getFormattedString(R.string.weather_partly_cloudy)
    "Rain" -> getFormattedString(R.string.weather_rain)
    "Snow" -> getFormattedString(R.string.weather_snow)
    "Windy" -> getFormattedString(R.string.weather_windy)
    "Foggy" -> getFormattedString(R.string.weather_foggy)
    else -> this
}

/**
 * The icon of a stored weather condition key; null for an unknown key.
 */
fun String.conditionIconRes(): Int? = when (this) {
    "Clear" -> R.drawable.icon_weather_clear
    "Cloudy" -> R.drawable.icon_weather_cloudy
    "PartlyCloudy", "MostlyCloudy" -> R.drawable.weather_cloud_sun
    "Rain" -> R.drawable.icon_weather_rain
    "Snow" -> R.drawable.icon_weather_snow
    "Windy" -> R.drawable.icon_weather_windy
    "Foggy" -> R.drawable.icon_weather_foggy
    else -> null
}
