package util

import app.model2.Item2
import io.realm.Sort
import tech.weldator.simplecloset.utils.DBHelper

/**
 * Cost-per-wear order for item lists.
 */
object CostComparisons {
    /**
     * Compares otherKey with the item's cost-per-wear sort key, in that order, as the price order
     * does: the caller passes the other item's key first for ascending, this one's for descending.
     */
    fun compareCostPerWear(db: DBHelper, item: Item2, order: Sort, otherKey: Float): Int =
        otherKey.compareTo(db.costPerWear(item, order))
}
