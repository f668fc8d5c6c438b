package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Delegates bind unchanged; this class adds no behavior of its own.
 */
class DataInjectorForwarderNine(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
