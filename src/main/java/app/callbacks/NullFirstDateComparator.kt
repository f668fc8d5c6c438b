/*
 * Orders Item2 and Outfit2 values by their next date, latest first, because o2's time is compared
 * against o1's. A missing date becomes 0, which puts those values after all real dates.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2

class NullFirstDateComparator<T : Any> : Comparator<T?> {
  override fun compare(o1: T?, o2: T?): Int {
    val o2Time = when (o2) {
      is Item2 -> o2.findNextDate()?.time ?: 0L
      is Outfit2 -> o2.getUpcomingDate()?.time ?: 0L
      else -> 0
    }
    val o1Time = when (o1) {
      is Item2 -> o1.findNextDate()?.time ?: 0L
      is Outfit2 -> o1.getUpcomingDate()?.time ?: 0L
      else -> 0
    }
    return compareValues(o2Time, o1Time)
  }
}
