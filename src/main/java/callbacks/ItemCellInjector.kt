package callbacks

import app.model2.Event
import listadapter.ItemBinder
import ti.c_2
import vi.b_2

/** Registers Event rows with a SlimAdapter and hands each one to [binder]. */
class ItemCellInjector(private val binder: ItemBinder) : c_2<Event> {
    override fun g(data: Event, injector: b_2) {
        binder.g(data, injector)
    }
}
