/*
 * Sorts by a count in ascending order: StorageHelpers.sizeOfList for Item2, wearDays for Outfit2,
 * and 0 for any other type. compareValues then orders the two counts.
 */
package app.callbacks

import app.model2.Item2
import app.model2.Outfit2
import app.util.ItemOrderHelper
import app.util.StorageHelpers

class ItemOutfitIntComparator<T : Any> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    val o1Size = when (o1) {
      is Item2 -> StorageHelpers.sizeOfList(o1)
      is Outfit2 -> o1.wearDays
      else -> 0
    }

    val o2Size = when (o2) {
      is Item2 -> StorageHelpers.sizeOfList(o2)
      is Outfit2 -> o2.wearDays
      else -> 0
    }

    return compareValues(o1Size, o2Size)
  }
}
