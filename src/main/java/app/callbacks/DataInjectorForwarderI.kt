package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Passes bind to delegate unchanged and adds no behavior of its own.
 */
class DataInjectorForwarderI(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
