package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Passes inject through to delegate with the same data and injector.
 */
class DataInjectorForwarderF(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
