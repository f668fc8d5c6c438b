package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Hands each inject call straight to delegate with the same arguments.
 */
class DataInjectorForwarderFive(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
