package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Hands inject to delegate with the same data and injector.
 */
class DataInjectorForwarderHNine(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
