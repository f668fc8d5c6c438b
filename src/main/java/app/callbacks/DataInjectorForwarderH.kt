package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Every inject call is passed unchanged to delegate.
 */
class DataInjectorForwarderH(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
