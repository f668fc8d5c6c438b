package callbacks

import listadapter.ItemBinder
import ti.c_2
import vi.b_2
import app.model2.Item

/** Registers subcategory rows (app.model2.Item) with a SlimAdapter and hands each one to [binder]. */
class CategoryInjectorForwarder(private val binder: ItemBinder) : c_2<Item> {
    override fun g(data: Item, injector: b_2) {
        binder.g(data, injector)
    }
}
