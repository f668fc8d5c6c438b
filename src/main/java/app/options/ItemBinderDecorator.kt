/*
 * Wraps another ItemBinder and passes every bind call, item and view binder unchanged, to it.
 */
package app.options

import listadapter.ItemBinder
import viewholder.ViewBinder

class ItemBinderDecorator(private val delegate: ItemBinder) : ItemBinder {
    override fun bind(item: Any?, injector: ViewBinder) {
        delegate.bind(item, injector)
    }
}
