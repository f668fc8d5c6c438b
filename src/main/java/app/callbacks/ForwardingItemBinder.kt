/*
 * Wraps another ItemBinder and hands every bind call, data and injector unchanged, to it.
 */
package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

class ForwardingItemBinder(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
