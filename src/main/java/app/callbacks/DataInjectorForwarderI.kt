package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Passes inject to delegate unchanged and adds no behavior of its own.
 */
class DataInjectorForwarderI(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
