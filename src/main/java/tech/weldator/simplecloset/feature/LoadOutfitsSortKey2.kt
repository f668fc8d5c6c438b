/*
 * Casts its argument to Item2 and yields the index 2 ColorTag's getSortOrder, or -1 when
 * getSources has under three entries.
 */
package tech.weldator.simplecloset.feature

import io.realm.y_2
import app.model2.ColorTag
import app.model2.Item2
import app.util.StorageHelpers

val LoadOutfitsSortKey2 = { y: y_2 ->
    val m = y as Item2
    if (m.getSources().size > 2)
        (StorageHelpers.getItemChecked(m, 2) as ColorTag).getSortOrder()
    else
        -1
}
