package tech.weldator.simplecloset.feature

import adapter.ItemBinder
import androidx.fragment.app.Fragment
import viewholder.ViewBinder

class ComposeItemFragment : Fragment() {

    /**
     * Passes every inject call straight to the wrapped binder, unchanged.
     */
    class ForwardingCallback(private val binder: ItemBinder) :
        ItemBinder {
        override fun inject(data: Any?, injector: ViewBinder) {
            binder.inject(data, injector)
        }
    }
}
