@file:JvmName("DateExtensions")

package w8

import dates.DateUtils
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import java.util.Calendar
import java.util.Date

// Date helpers of the item list's columns, sorting and filters, in device time.

/** Days from this date's day to other's: positive when other is a later day. */
fun Date.daysUntil(other: Date): Int = DateUtils.compareDays(this, other)

/** The last millisecond of today. */
fun endOfToday(): Date {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    calendar.set(Calendar.MILLISECOND, 999)
    return calendar.time
}

/** The date as the app writes a day, e.g. 2024-03-05. */
fun Date.toSimpleDateString(): String = DateUtils.formatDate(this)

/** How many days ago the date was, e.g. "3 days ago". */
fun Date.toRelativeString(): String = getFormattedString(R.string.last_wear_date_days_diff, DateUtils.daysSince(this))

/** Seconds since 1970, the form a record keeps its creation time in (createTime). */
fun Date.toTimeInterval(): Double = time / 1000.0
