/*
 * Pairs each calendar scheme kind with an integer value from 0 to 3.
 */
package tech.weldator.simplecloset.enums

enum class CalendarSchemeType(val value: Int) {
    Text(0), Image(1), Weather(2), Diary(3)
}
