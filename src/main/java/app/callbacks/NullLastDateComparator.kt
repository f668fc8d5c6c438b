/*
 * Orders Item2 and Outfit2 values by their next date, earliest first. A missing date becomes
 * Long.MAX_VALUE, so it sorts after every real date. Null elements and other types get 0 instead.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2

class NullLastDateComparator<T : Any> : Comparator<T?> {
  override fun compare(o1: T?, o2: T?): Int {
    val o1Time = when (o1) {
      is Item2 -> o1.findNextDate()?.time ?: Long.MAX_VALUE
      is Outfit2 -> o1.getUpcomingDate()?.time ?: Long.MAX_VALUE
      else -> 0
    }
    val o2Time = when (o2) {
      is Item2 -> o2.findNextDate()?.time ?: Long.MAX_VALUE
      is Outfit2 -> o2.getUpcomingDate()?.time ?: Long.MAX_VALUE
      else -> 0
    }
    return compareValues(o1Time, o2Time)
  }
}
