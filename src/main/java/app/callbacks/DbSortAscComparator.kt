/*
 * Orders Item2 values by DBHelper's ascending wear-ratio key and Outfit2 values by its ascending
 * outfit-price key, then compares the two keys with compareValues. Any other type gets the key 0.
 */
package app.callbacks

import io.realm.Sort
import app.model2.Item2
import app.model2.Outfit2
import tech.weldator.simplecloset.utils.DBHelper

class DbSortAscComparator<T : Any> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    val o1Key = when (o1) {
      is Item2 -> DBHelper.instance.getWearRatioSortKey(o1, Sort.ASCENDING)
      is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(o1, Sort.ASCENDING)
      else -> 0
    }

    val o2Key = when (o2) {
      is Item2 -> DBHelper.instance.getWearRatioSortKey(o2, Sort.ASCENDING)
      is Outfit2 -> DBHelper.instance.getOutfitPriceSortKey(o2, Sort.ASCENDING)
      else -> 0
    }

    return compareValues(o1Key, o2Key)
  }
}
