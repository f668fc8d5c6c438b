/*
 * Maps an item to the sort order of the ColorTag at index 0 of its sources, or Int.MAX_VALUE when
 * sources is empty, so untagged items sort no earlier than tagged ones.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import app.model2.ColorTag
import app.model2.Item2
import app.util.StorageHelpers

object FirstContentKeySelector : (RealmModel) -> Comparable<*>? {

    override fun invoke(y: RealmModel): Comparable<*>? {
        val y1 = y as Item2
        if (y1.sources.isNotEmpty()) {
            return (StorageHelpers.getItemChecked(y1, 0) as ColorTag).sortOrder
        }
        return Int.MAX_VALUE
    }
}
