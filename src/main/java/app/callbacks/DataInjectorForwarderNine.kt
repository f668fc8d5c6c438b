package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Delegates inject unchanged; this class adds no behavior of its own.
 */
class DataInjectorForwarderNine(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
