package tech.weldator.simplecloset.feature

import listadapter.ItemBinder
import androidx.fragment.app.Fragment
import viewholder.ViewBinder

class ComposeItemFragment : Fragment() {

    /**
     * Passes every bind call straight to the wrapped binder, unchanged.
     */
    class ForwardingCallback(private val binder: ItemBinder) :
        ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            binder.bind(data, injector)
        }
    }
}
