package picker

import app.callbacks.CategoryModel
import listadapter.ItemBinder
import ti.c_2
import vi.b_2

/**
 * The content picker's subcategory row: registers CategoryModel entries and hands each to binder.
 */
class SubCategoryInjector(private val binder: ItemBinder) : c_2<CategoryModel> {
    override fun g(data: CategoryModel, injector: b_2) {
        binder.bind(data, injector)
    }
}
