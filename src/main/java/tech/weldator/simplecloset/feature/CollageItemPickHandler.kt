/*
 * Casts every picked result to Item2, failing on any other type, then adds them all as item
 * stickers.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2

class CollageItemPickHandler(private val activity: CollageActivity) : (ArrayList<Any>) -> Unit {
    override fun invoke(result: ArrayList<Any>) {
        val items = ArrayList<Item2>(result.size)
        for (item in result) {
            items.add(item as Item2)
        }
        CollageActivity.addCollageItems(activity, items)
    }
}
