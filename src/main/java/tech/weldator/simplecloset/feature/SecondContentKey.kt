/*
 * Builds an Item2's sort key from the sortOrder of the ColorTag at index 1 of its list.
 */
package tech.weldator.simplecloset.feature

import app.model2.ColorTag
import app.model2.Item2
import app.util.StorageHelpers
import io.realm.y_2

object SecondContentKey : (y_2) -> Comparable<*> {
    override fun invoke(model: y_2): Comparable<*> {
        // The size check guards index 1. With fewer than two sources the key is -1, which sorts
        // ahead of any non-negative sortOrder in ascending order.
        return (model as Item2).let { item ->
            if (item.sources.size > 1) {
                (StorageHelpers.getItemChecked(item, 1) as ColorTag).sortOrder
            } else {
                -1
            }
        }
    }
}
