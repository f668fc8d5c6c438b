/*
 * Wraps another ItemBinder and hands every bind call to it unchanged.
 */
package app.options

import listadapter.ItemBinder
import viewholder.ViewBinder

class ForwardingBinder(val delegate: ItemBinder) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
