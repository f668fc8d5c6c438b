/*
 * Maps an item to the sort order of the ColorTag at index 1 of its sources; an item with fewer
 * than two sources gets -1, ahead of tag orders of 0 or more.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import app.model2.ColorTag
import app.model2.Item2
import app.util.StorageHelpers

object SecondContentKeySelector : (RealmModel) -> Comparable<*>? {

    override fun invoke(y: RealmModel): Comparable<*>? {
        val y2 = y as Item2
        if (y2.sources.size > 1) {
            return (StorageHelpers.getItemChecked(y2, 1) as ColorTag).sortOrder
        }
        return -1
    }
}
