package app.ui

import listadapter.ItemBinder
import viewholder.ViewBinder

/**
 * Passes every bindItem call unchanged to the wrapped binder, adding no behaviour.
 */
class InjectorForwarder(val binder: ItemBinder) :
    ItemBinder {
    override fun bindItem(item: Any?, holder: ViewBinder) {
        binder.bindItem(item, holder)
    }
}
