package app.ui

import listadapter.ItemBinder
import viewholder.ViewBinder

class SpanForwarder(val binder: ItemBinder) :
    ItemBinder {
    override fun bind(item: Any?, holder: ViewBinder) {
        // Passes every bind call unchanged to the wrapped binder, adding no behaviour.
        binder.bind(item, holder)
    }
}
