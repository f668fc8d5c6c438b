package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Passes every inject call unchanged to delegate and adds nothing itself.
 */
class DataInjectorForwarder(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
