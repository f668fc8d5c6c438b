package app.ui

import listadapter.ItemBinder
import viewholder.ViewBinder

class ColumnForwarder(val binder: ItemBinder) :
    ItemBinder {
    /**
     * Passes every bindItem call unchanged to the wrapped binder, adding no behaviour.
     */
    override fun bindItem(item: Any?, holder: ViewBinder) {
        binder.bindItem(item, holder)
    }
}
