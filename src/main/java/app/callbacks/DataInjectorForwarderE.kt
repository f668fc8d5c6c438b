package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Every bind call goes to delegate with data and injector untouched.
 */
class DataInjectorForwarderE(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
