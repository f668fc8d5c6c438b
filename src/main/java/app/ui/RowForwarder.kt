package app.ui

import listadapter.ItemBinder
import viewholder.ViewBinder

class RowForwarder(val binder: ItemBinder) :
    ItemBinder {
    override fun bindItem(item: Any?, holder: ViewBinder) {
        // Passes every bindItem call unchanged to the wrapped binder, adding no behaviour.
        binder.bindItem(item, holder)
    }
}
