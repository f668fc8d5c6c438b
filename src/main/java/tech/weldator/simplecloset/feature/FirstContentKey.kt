/*
 * Builds an Item2's sort key from the sortOrder of the ColorTag at index 0 of its list.
 */
package tech.weldator.simplecloset.feature

import app.model2.ColorTag
import app.model2.Item2
import app.util.StorageHelpers
import io.realm.y_2

/**
 * 取第一个标签的排序值，没有标签时排在最后
 */
object FirstContentKey : (y_2) -> Comparable<*> {
    override fun invoke(model: y_2): Comparable<*> {
        return (model as Item2).let { item ->
            if (item.sources.isEmpty()) {
                // Int.MAX_VALUE is above every other Int, so in an ascending sort an item with no
                // sources comes after any item with a smaller key.
                Int.MAX_VALUE
            } else {
                (StorageHelpers.getItemChecked(item, 0) as ColorTag).sortOrder
            }
        }
    }
}
