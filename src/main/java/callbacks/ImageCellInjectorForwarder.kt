package callbacks

import listadapter.ItemBinder
import ti.c_2
import vi.b_2
import app.model2.Item2

/** Registers closet item rows with a SlimAdapter and hands each one to [binder]. */
class ImageCellInjectorForwarder(private val binder: ItemBinder) : c_2<Item2> {
    override fun g(data: Item2, injector: b_2) {
        binder.g(data, injector)
    }
}
