/*
 * Wraps an ItemBinder and passes each bind call, with data and injector unchanged, to it.
 */
package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

class ForwardingBinder(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
