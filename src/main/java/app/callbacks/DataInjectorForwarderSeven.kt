package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Forwards inject to delegate unchanged; there is no behavior of its own.
 */
class DataInjectorForwarderSeven(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
