package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Hands bind to delegate with the same data and injector.
 */
class DataInjectorForwarderHNine(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
