/*
 * Delegates every bind call unchanged to the wrapped ItemBinder, with the same data and view
 * binder.
 */
package tech.weldator.simplecloset.feature

import listadapter.ItemBinder
import viewholder.ViewBinder

class ImageCellBinder(val binder: ItemBinder) : ItemBinder {
   override fun bind(data: Any?, injector: ViewBinder) {
      binder.bind(data, injector)
   }
}
