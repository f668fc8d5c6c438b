package app.callbacks

import binder.ItemBinder
import viewholder.ViewBinder

/**
 * Every inject call goes to delegate with data and injector untouched.
 */
class DataInjectorForwarderE(val delegate: ItemBinder) : ItemBinder {
    override fun inject(data: Any?, injector: ViewBinder) {
        delegate.inject(data, injector)
    }
}
