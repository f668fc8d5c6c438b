/*
 * Orders rows in two modes chosen by type. Mode 0 sorts items by purchase date with
 * ContentListModel as holder, and any other value sorts events by the brand and category of their
 * item with a Realm as holder. Both modes settle full ties on readPosition descending. The holder
 * must match the mode, since it is cast directly.
 */
package sorting

import app.model2.Event
import app.model2.Item2
import dates.DateUtils
import io.realm.Realm

class SortComparator(val holder: Any, val type: Int) : Comparator<Any> {

    override fun compare(obj1: Any?, obj2: Any?): Int {
        when (type) {
            // Items by purchase date, then brand, category and position
            0 -> {
                val model = holder as ContentListModel
                val item1 = obj1 as Item2
                val item2 = obj2 as Item2
                val purchasedAt1 = item1.purchasedAt
                val purchasedAt2 = item2.purchasedAt
                // Undated items come first: two undated items compare equal, and an undated item
                // sorts before a dated one. Example: null against a date returns -1.
                return if (purchasedAt1 == null && purchasedAt2 == null) {
                    compareValues(purchasedAt1, purchasedAt2)
                } else if (purchasedAt1 == null && purchasedAt2 != null) {
                    -1
                } else if (purchasedAt1 != null && purchasedAt2 == null) {
                    1
                } else {
                    val purchasedAt3 = purchasedAt1!!
                    val purchasedAt4 = purchasedAt2!!
                    // Dates on the same day count as equal and fall through to brand, category and
                    // position; only different days use the direction from isAscending.
                    if (DateUtils.isSameDay(purchasedAt3, purchasedAt4)) {
                        val brand1 = item1.brand
                        // Sort orders are compared as floats, and a missing brand or category is
                        // taken as Int.MAX_VALUE, so it sorts last.
                        val sortOrder1 = brand1?.sortOrder?.toFloat() ?: Int.MAX_VALUE.toFloat()
                        val brand2 = item2.brand
                        val sortOrder2 = brand2?.sortOrder?.toFloat() ?: Int.MAX_VALUE.toFloat()
                        if (sortOrder1 == sortOrder2) {
                            val category1 = item1.category
                            val catValue1 = category1?.positionValue?.toFloat() ?: Int.MAX_VALUE.toFloat()
                            val category2 = item2.category
                            val catValue2 = category2?.positionValue?.toFloat() ?: Int.MAX_VALUE.toFloat()
                            val result: Int
                            result = if (catValue1 == catValue2) {
                                // A higher readPosition sorts first.
                                compareValues(item2.readPosition(), item1.readPosition())
                            } else {
                                compareValues(catValue1, catValue2)
                            }
                            result
                        } else {
                            compareValues(sortOrder1, sortOrder2)
                        }
                    } else {
                        if (model.isAscending()) {
                            purchasedAt3.compareTo(purchasedAt4)
                        } else {
                            purchasedAt4.compareTo(purchasedAt3)
                        }
                    }
                }
            }
            // Events by the brand and category of the item they belong to
            else -> {
                val realm = holder as Realm
                val event1 = obj1 as Event
                val event2 = obj2 as Event
                // Each comparison runs two Realm queries by targetId; the cast fails if either
                // item is missing.
                val query1 = realm.where(Item2::class.java)
                query1.equalTo("id", event1.targetId)
                val item1 = query1.findFirst() as Item2
                val query2 = realm.where(Item2::class.java)
                query2.equalTo("id", event2.targetId)
                val item2 = query2.findFirst() as Item2

                // When neither item has a brand, categories are skipped and position decides
                // directly; the same holds when brands tie and neither item has a category.
                return if (item1.brand == null && item2.brand == null) {
                    compareValues(item2.readPosition(), item1.readPosition())
                } else {
                    val brand1 = item1.brand
                    // A missing brand counts as Int.MAX_VALUE, so a branded item sorts before an
                    // unbranded one; for example, sort orders 2 and none give -1.
                    val sortOrder1 = brand1?.sortOrder ?: Int.MAX_VALUE
                    val brand2 = item2.brand
                    val sortOrder2 = brand2?.sortOrder ?: Int.MAX_VALUE
                    if (sortOrder1 == sortOrder2) {
                        if (item1.category == null && item2.category == null) {
                            compareValues(item2.readPosition(), item1.readPosition())
                        } else {
                            val category1 = item1.category
                            val catValue1 = category1?.positionValue ?: Int.MAX_VALUE
                            val category2 = item2.category
                            val catValue2 = category2?.positionValue ?: Int.MAX_VALUE
                            if (catValue1 == catValue2) {
                                compareValues(item2.readPosition(), item1.readPosition())
                            } else {
                                compareValues(catValue1, catValue2)
                            }
                        }
                    } else {
                        compareValues(sortOrder1, sortOrder2)
                    }
                }
            }
        }
    }

}
