package helpers

import dates.DateUtils
import java.util.Date

/** Whole days from date until today; 0 for today. */
fun daysAgo(date: Date): Int = DateUtils.daysSince(date)
