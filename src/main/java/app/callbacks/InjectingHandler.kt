/*
 * Wraps another ItemBinder and passes every bind call straight to it.
 */
package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

class InjectingHandler(
    val delegate: ItemBinder
) : ItemBinder {
    override fun bind(item: Any?, proxy: ViewBinder) {
        delegate.bind(item, proxy)
    }
}
