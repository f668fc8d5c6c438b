/*
 * Sort key function for Item2 records: with more than three sources, the key is the sortOrder of
 * the ColorTag that getItemChecked returns for index 3; otherwise it is -1, so an item with
 * exactly three sources gets -1.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmModel
import app.model2.ColorTag
import app.model2.Item2
import app.util.StorageHelpers

internal class ItemSortKey : (RealmModel) -> Comparable<*> {
    override fun invoke(p1: RealmModel): Comparable<*> {
        val item = p1 as Item2
        return if (item.sources.size > 3) (StorageHelpers.getItemChecked(item, 3) as ColorTag).sortOrder
        else -1
    }
}
