package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Forwards each inject call to delegate with nothing added.
 */
class DataInjectorForwarderHFive(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
