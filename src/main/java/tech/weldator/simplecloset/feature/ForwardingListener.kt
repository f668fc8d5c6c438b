/*
 * Passes each bind call, with its data and view binder, unchanged to the wrapped ItemBinder.
 */
package tech.weldator.simplecloset.feature

import listadapter.ItemBinder
import viewholder.ViewBinder

class ForwardingListener(private val binder: ItemBinder) : ItemBinder {

    override fun bind(data: Any?, injector: ViewBinder) {
        binder.bind(data, injector)
    }
}
