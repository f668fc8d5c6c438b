package app.ui

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Passes every bind call unchanged to the wrapped binder, adding no behaviour.
 */
class InjectorForwarder(val binder: ItemBinder) :
    ItemBinder {
    override fun bind(item: Any?, holder: ViewBinder) {
        binder.bind(item, holder)
    }
}
