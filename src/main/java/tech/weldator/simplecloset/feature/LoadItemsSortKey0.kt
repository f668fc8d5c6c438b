/*
 * Sort key for an Item2: getSortOrder of the ColorTag that StorageHelpers.getItemChecked returns
 * at index 0, or Int.MAX_VALUE when getSources is empty.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2
import app.model2.ColorTag
import app.model2.Item2
import app.util.StorageHelpers

val LoadItemsSortKey0 = { y: y_2 ->
    val m = y as Item2
    if (m.getSources().isNotEmpty())
        (StorageHelpers.getItemChecked(m, 0) as ColorTag).getSortOrder()
    else
        Int.MAX_VALUE
}
