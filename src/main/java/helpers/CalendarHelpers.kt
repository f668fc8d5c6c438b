package helpers

import dates.DateUtils
import java.util.Date

/** Midnight of the day; month is zero-based. local false reads the fields in UTC. */
fun createDate(year: Int, month: Int, day: Int, local: Boolean): Date = DateUtils.createDate(year, month, day, local)

fun formatPattern(date: Date, pattern: String, local: Boolean): String = DateUtils.format(date, pattern, local)

fun Date.getYear(local: Boolean): Int = DateUtils.yearOf(this, local)

/** Zero-based, as in Calendar. */
fun Date.getMonth(local: Boolean): Int = DateUtils.monthOf(this, local)

fun Date.getDay(local: Boolean): Int = DateUtils.dayOf(this, local)

/** Midnight of the first day of the date's month, device time. */
fun Date.startOfMonth(): Date = DateUtils.createDate(DateUtils.yearOf(this, true), DateUtils.monthOf(this, true), 1, true)

fun parseIntOrNull(text: String?): Int? = text?.toIntOrNull()
