/*
 * Passes each bind call's data and injector, unchanged, to the wrapped delegate ItemBinder.
 */
package tech.weldator.simplecloset.feature

import listadapter.ItemBinder
import viewholder.ViewBinder

class ForwardingDataListener(
    private val delegate: ItemBinder
) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
