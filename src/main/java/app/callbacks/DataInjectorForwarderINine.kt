package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Delegates bind straight through with the same arguments.
 */
class DataInjectorForwarderINine(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
