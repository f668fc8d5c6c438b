/*
 * Comparator whose ordering depends on kind: kind 0 compares sortKey values, kind 1 hands both
 * arguments to the map controller, and any other kind orders Item objects by brand sort order,
 * then category position, then position. Arguments are cast to the type the kind expects, so
 * mixing types throws.
 */
package app.map

import com.huawei.hms.maps.bek
import com.huawei.map.MapController
import entries.EntryTable
import java.util.Comparator
import app.model2.Item
import compare.CompareUtils

class ItemComparator(@JvmField val kind: Int) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        return when (kind) {
            0 -> (lhs as EntryTable.Sortable).sortKey().compareTo((rhs as EntryTable.Sortable).sortKey())
            1 -> MapController.a(lhs as bek?, rhs as bek?)
            else -> {
                // A missing brand or sort order becomes Int.MAX_VALUE, so such items sort last:
                // 3.0 against 2147483647.0 puts the branded item first, and two items without
                // brands tie here.
                fun Item.priceForSort() = brand?.sortOrder?.toFloat() ?: Int.MAX_VALUE.toFloat()
                fun Item.typeForSort() = category?.positionValue?.toFloat() ?: Int.MAX_VALUE.toFloat()

                val lhsPriceForSort = (lhs as Item).priceForSort()
                val rhsPriceForSort = (rhs as Item).priceForSort()
                if (lhsPriceForSort == rhsPriceForSort) {
                    val lhsTypeForSort = lhs.typeForSort()
                    val rhsTypeForSort = rhs.typeForSort()
                    if (lhsTypeForSort == rhsTypeForSort) {
                        // Ties are ordered by descending position
                        CompareUtils.compare(rhs.readPosition(), lhs.readPosition())
                    } else {
                        CompareUtils.compare(lhsTypeForSort, rhsTypeForSort)
                    }
                } else {
                    CompareUtils.compare(lhsPriceForSort, rhsPriceForSort)
                }
            }
        }
    }

    companion object {
        /**
         * JvmField exposes these shared instances to Java as static fields.
         */
        @JvmField
        val BY_NAME = ItemComparator(0)

        @JvmField
        val BY_MAP_ORDER = ItemComparator(1)

        @JvmField
        val BY_PRICE_AND_DISTANCE = ItemComparator(2)
    }
}
