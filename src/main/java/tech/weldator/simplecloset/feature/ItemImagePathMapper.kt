/*
 * Maps an event to the default image path for its linked item's barcode, passing the item and the
 * caller's itemIds list to StorageHelpers.addIntValue on each call.
 */
package tech.weldator.simplecloset.feature

import app.model2.Event
import app.model2.Item2
import tech.weldator.simplecloset.utils.ImageManager
import app.util.StorageHelpers

class ItemImagePathMapper(private val itemIds: ArrayList<Int>) : (Event) -> CharSequence {

    override fun invoke(event: Event): CharSequence {
        val item = event.linkedItem as Item2
        val barcode = item.barcode
        StorageHelpers.addIntValue(item, itemIds)
        return ImageManager.getDefaultImagePath(barcode)
    }
}
