package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Hands each bind call straight to delegate with the same arguments.
 */
class DataInjectorForwarderFive(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
