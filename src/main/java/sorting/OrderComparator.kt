/*
 * Orders rows in three modes chosen by type. Mode 0 sorts items by price with ContentListModel as
 * holder, and mode 1 sorts events by their outfit's first tag with a Realm as holder. Any other
 * value sorts export rows by their key lists. The holder's class must match the mode, since each
 * branch casts it directly.
 */
package sorting

import app.closet.support.SortUtils
import app.closet.support.XlsxExportItem
import app.model2.Event
import app.model2.Item2
import app.model2.Outfit2
import io.realm.Realm

class OrderComparator(val holder: Any, val type: Int) : Comparator<Any> {

    override fun compare(obj1: Any?, obj2: Any?): Int {
        return when (type) {
            0 -> {
                val controller = holder as ContentListModel
                val item1 = obj1 as Item2
                val item2 = obj2 as Item2
                val price1 = item1.priceValue
                val price2 = item2.priceValue
                // Priced items come before unpriced ones; two unpriced items or equal prices fall
                // back to compareItems, and only different prices use the view's direction.
                // Example: prices 10 and 20 give -1 when ascending and 1 when descending.
                if (price1 == null && price2 == null) {
                    controller.compareItems(item1, item2)
                } else if (price1 != null && price2 == null) {
                    -1
                } else if (price1 == null) {
                    1
                } else if (price1.toFloat() == price2!!.toFloat()) {
                    controller.compareItems(item1, item2)
                } else {
                    if (controller.isAscending())
                        compareValues(price1, price2)
                    else
                        compareValues(price2, price1)
                }
            }
            1 -> {
                // Each comparison runs two Realm queries by the events' targetId; the cast fails
                // if either outfit is missing.
                val realm = holder as Realm
                val event1 = obj1 as Event
                val event2 = obj2 as Event
                val query1 = realm.where(Outfit2::class.java)
                query1.equalTo("id", event1.targetId)
                val outfit1 = query1.findFirst() as Outfit2
                val query2 = realm.where(Outfit2::class.java)
                query2.equalTo("id", event2.targetId)
                val outfit2 = query2.findFirst() as Outfit2

                val tags1 = outfit1.tags
                // Only the first tag counts; an outfit with no tags uses Int.MAX_VALUE and sorts
                // after tagged ones.
                val tag1 = if (tags1.isEmpty()) null else tags1.first()
                val tags2 = outfit2.tags
                val tag2 = if (tags2.isEmpty()) null else tags2.first()

                return if (tag1 == null && tag2 == null) {
                    // Untagged pairs and equal tag positions both order by outfit position,
                    // highest first.
                    compareValues(outfit2.positionValue, outfit1.positionValue)
                } else {
                    val tagPos1 = tag1?.readPosition() ?: Int.MAX_VALUE
                    val tagPos2 = tag2?.readPosition() ?: Int.MAX_VALUE
                    if (tagPos1 == tagPos2) {
                        compareValues(outfit2.positionValue, outfit1.positionValue)
                    } else {
                        compareValues(tagPos1, tagPos2)
                    }
                }
            }
            else -> {
                holder as SortUtils
                val export1 = obj1 as XlsxExportItem
                val export2 = obj2 as XlsxExportItem
                // Compares the key lists element by element: a list that is a prefix of the other
                // sorts first, an empty list sorts last
                val keys1 = export1.sortKeys
                val keys2 = export2.sortKeys
                // The walk runs up to the longer length. Example: [a, b] against [a] reaches index
                // 1 with no second key and returns 1; [] against [a] returns 1; equal lists finish
                // the loop with result 0.
                val max = Math.max(keys1.size, keys2.size)
                var result = 0
                var index = 0
                while (index < max) {
                    val key1 = keys1.getOrNull(index)
                    val key2 = keys2.getOrNull(index)
                    if (key1 != null && key2 == null) {
                        if (keys2.isNotEmpty()) {
                            return 1
                        }
                    } else if (key1 == null && key2 != null) {
                        if (keys1.isEmpty()) {
                            return 1
                        }
                    } else {
                        // Two null keys at the same index count as equal, and the walk moves on.
                        if (key1 != null && key2 != null && key1 != key2) {
                            return key1.compareTo(key2)
                        }
                        index++
                        continue
                    }
                    result = -1
                    break
                }
                result
            }
        }
    }

}
