package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Every bind call is passed unchanged to delegate.
 */
class DataInjectorForwarderH(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
