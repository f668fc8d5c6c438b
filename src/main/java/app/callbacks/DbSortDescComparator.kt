/*
 * Orders Item2 values by descending wear-ratio keys and Outfit2 values by descending price keys,
 * comparing o2's key against o1's so larger keys come first; for example, keys 3 and 5 put the 5
 * ahead.
 */
package app.callbacks

import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper

class DbSortDescComparator<T : Any> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    val o2Key = when (o2) {
      is Item2 -> DBHelper.instance.getWearRatioSortKey(o2, Sort.DESCENDING)
      is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(o2, Sort.DESCENDING)
      else -> 0
    }

    val o1Key = when (o1) {
      is Item2 -> DBHelper.instance.getWearRatioSortKey(o1, Sort.DESCENDING)
      is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(o1, Sort.DESCENDING)
      else -> 0
    }

    return compareValues(o2Key, o1Key)
  }
}
