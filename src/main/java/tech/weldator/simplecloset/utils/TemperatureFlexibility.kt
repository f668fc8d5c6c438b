/*
 * Defines five temperature flexibility levels, each with a localized description, a numeric
 * tolerance and display text. The unit is read from a preference on every call: 0 means Celsius
 * and any other value means Fahrenheit. The Fahrenheit amounts are twice the Celsius ones, for
 * example Level4 gives 5°C or 10°F.
 */
package tech.weldator.simplecloset.utils

import tech.weldator.simplecloset.R

enum class TemperatureFlexibility(val value: Int) {

    Level0(0),
    Level1(1),
    Level2(2),
    Level3(3),
    Level4(4);

    fun desc(): String {
        return when (this) {
            Level0 -> getFormattedString(R.string.flexibility_level_0)
            Level1 -> getFormattedString(R.string.flexibility_level_1)
            Level2 -> getFormattedString(R.string.flexibility_level_2)
            Level3 -> getFormattedString(R.string.flexibility_level_3)
            Level4 -> getFormattedString(R.string.flexibility_level_4)
        }
    }

    /**
     * The result is in the user's current unit, for example Level2 gives 2.0 in Celsius and 4.0 in
     * Fahrenheit.
     */
    fun temperatureValue(): Double {
        val isCelsius = SharedPreferencesUtils.instance.calendarTemperatureUnit2 == 0

        return when (this) {
            Level0 -> 0.0
            Level1 -> if (isCelsius) 1.0 else 2.0
            Level2 -> if (isCelsius) 2.0 else 4.0
            Level3 -> if (isCelsius) 3.0 else 6.0
            Level4 -> if (isCelsius) 5.0 else 10.0
        }
    }

    /**
     * These strings repeat the temperatureValue numbers, so changing one of the two functions
     * means changing the other to match.
     */
    fun text(): String {
        val isCelsius = SharedPreferencesUtils.instance.calendarTemperatureUnit2 == 0
        return when(this) {
            Level0 -> if(isCelsius) "0°C" else "0°F"
            Level1 -> if(isCelsius) "1°C" else "2°F"
            Level2 -> if(isCelsius) "2°C" else "4°F"
            Level3 -> if(isCelsius) "3°C" else "6°F"
            Level4 -> if(isCelsius) "5°C" else "10°F"
        }
    }

    companion object

}
