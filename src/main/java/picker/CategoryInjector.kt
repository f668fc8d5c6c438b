package picker

import app.callbacks.CategoryModel
import listadapter.ItemBinder
import ti.c_2
import vi.b_2

/**
 * The content picker's category row: registers CategoryModel entries and hands each to binder.
 */
class CategoryInjector(private val binder: ItemBinder) : c_2<CategoryModel> {
    override fun g(data: CategoryModel, injector: b_2) {
        binder.bind(data, injector)
    }
}
