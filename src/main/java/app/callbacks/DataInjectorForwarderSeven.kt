package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Forwards bind to delegate unchanged; there is no behavior of its own.
 */
class DataInjectorForwarderSeven(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
