package callbacks

import listadapter.ItemBinder
import ti.c_2
import vi.b_2
import app.model2.Subcategory

/** Registers category rows (app.model2.Subcategory) with a SlimAdapter and hands each one to [binder]. */
class ActionInjectorForwarder(private val binder: ItemBinder) : c_2<Subcategory> {
    override fun g(data: Subcategory, injector: b_2) {
        binder.g(data, injector)
    }
}
