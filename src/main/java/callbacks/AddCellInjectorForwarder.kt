package callbacks

import listadapter.ItemBinder
import ti.c_2
import vi.b_2

/** Registers the add cell (the list's trailing marker) with a SlimAdapter and hands it to [binder]. */
class AddCellInjectorForwarder(private val binder: ItemBinder) : c_2<Int> {
    override fun g(data: Int, injector: b_2) {
        binder.g(data, injector)
    }
}
