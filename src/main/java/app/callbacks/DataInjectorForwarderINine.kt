package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Delegates inject straight through with the same arguments.
 */
class DataInjectorForwarderINine(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
