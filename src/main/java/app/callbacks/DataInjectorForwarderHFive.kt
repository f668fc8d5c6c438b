package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Forwards each bind call to delegate with nothing added.
 */
class DataInjectorForwarderHFive(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
