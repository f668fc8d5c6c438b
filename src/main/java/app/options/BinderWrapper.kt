package app.options

import listadapter.ItemBinder
import viewholder.ViewBinder

// Forwards binding to the wrapped binder
class BinderWrapper(private val delegate: ItemBinder) : ItemBinder {
    /**
     * Adds no behaviour of its own. Data and injector reach the delegate as given.
     */
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
