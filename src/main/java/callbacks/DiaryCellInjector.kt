package callbacks

import app.model2.Diary
import listadapter.ItemBinder
import ti.c_2
import vi.b_2

/** Registers Diary rows with a SlimAdapter and hands each one to [binder]. */
class DiaryCellInjector(private val binder: ItemBinder) : c_2<Diary> {
    override fun g(data: Diary, injector: b_2) {
        binder.g(data, injector)
    }
}
