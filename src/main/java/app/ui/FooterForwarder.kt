package app.ui

import listadapter.ItemBinder
import viewholder.ViewBinder

class FooterForwarder(val binder: ItemBinder) :
    ItemBinder {
    /**
     * Passes every bind call unchanged to the wrapped binder, adding no behaviour.
     */
    override fun bind(item: Any?, holder: ViewBinder) {
        binder.bind(item, holder)
    }
}
