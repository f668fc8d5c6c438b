/*
 * Passes each bind call, with its data and view binder, straight to the wrapped delegate.
 */
package app.callbacks

import listadapter.ItemBinder
import viewholder.ViewBinder

class RetryingDataSink(
    private val delegate: ItemBinder
) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        delegate.bind(data, injector)
    }
}
