/*
 * Formatting helpers for on-screen text: text width, hex colour prefix, the season setting's
 * description, temperatures, amounts with a currency symbol and percentages. The temperature unit
 * comes from a stored setting, where 0 means °C and any other value °F. The JvmName copies give
 * Java callers plain function names.
 */
package tech.weldator.simplecloset.extensions

import android.content.Context
import android.widget.TextView
import appinfo.ChangeSetChecker
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import kotlin.math.ceil
import kotlin.math.floor

// Text width plus one screen-density unit of padding
fun measureTextWidth(text: String, context: Context, sp: Float): Float {
    val textView = TextView(context)
    textView.text = text
    textView.textSize = sp
    // Width comes from a throwaway TextView's paint at the given sp size. Density rounds up, so
    // 2.625 adds 3 pixels.
    return textView.paint.measureText(text) + ceil(context.resources.displayMetrics.density).toInt()
}

fun String.withHashPrefix(): String = if (!startsWith("#")) "#$this" else this

fun getSeasonDescription(): String {
    val settingSeason = SharedPreferencesUtils.getSettingSeasons2()
    if (settingSeason.isEmpty()) {
        return getFormattedString(R.string.no_limit_season)
    }
    val seasonString = settingSeason.joinToString(getFormattedString(R.string.punctuation_chinese_comma), transform = SeasonShortTextFormatter)
    // One season uses setting_season_desc and several use the short form; names are joined with
    // the Chinese comma string.
    return if (settingSeason.size > 1) getFormattedString(R.string.setting_season_desc_short, seasonString) else getFormattedString(R.string.setting_season_desc, seasonString)
}

/**
 * Low rounds down and high rounds up: 12.7 and 25.2 give "12°~26°".
 */
fun formatTemperatureRange(low: Double, high: Double): String = "${floor(low).toInt()}°~${ceil(high).toInt()}°"

fun Double.formatTemperature(roundUp: Boolean): String {
    val unit = if (SharedPreferencesUtils.getCalendarTemperatureUnit2() == 0) "°C" else "°F"
    return "${(if (roundUp) ceil(this) else floor(this)).toInt()}$unit"
}

@JvmName("formatTemperatureOf")
fun formatTemperature(value: Double, roundUp: Boolean): String = value.formatTemperature(roundUp)

fun Float.formatValueWithSymbol(symbol: String): String = ChangeSetChecker.formatWithSymbol(this, symbol)

@JvmName("formatValueWithSymbolOf")
fun formatValueWithSymbol(value: Float, symbol: String): String = value.formatValueWithSymbol(symbol)

/**
 * 0.256 with scale 100 gives "25.6%".
 */
@JvmOverloads
fun Float.formatPercent(scale: Float = 1.0f): String = String.format("%.1f%%", this * scale)
