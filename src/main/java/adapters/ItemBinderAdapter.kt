package adapters

import androidx.recyclerview.widget.RecyclerView
import ti.b_2
import ti.c_2

/**
 * The app's SlimAdapter under the names the content picker calls: bind registers a row layout with
 * its injector, attach sets the adapter on a list, setItems replaces the shown items.
 */
class ItemBinderAdapter : b_2() {
    fun <T> bind(layoutRes: Int, injector: c_2<T>): ItemBinderAdapter {
        register(layoutRes, injector)
        return this
    }

    fun attach(recyclerView: RecyclerView): ItemBinderAdapter {
        attachTo(recyclerView)
        return this
    }

    fun setItems(items: List<*>) {
        updateData(items)
    }
}
