package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Passes bind through to delegate with the same data and injector.
 */
class DataInjectorForwarderF(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
