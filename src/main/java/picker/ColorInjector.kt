package picker

import app.callbacks.ColorModel
import listadapter.ItemBinder
import ti.c_2
import vi.b_2

/**
 * The content picker's colour row: registers ColorModel entries and hands each to binder.
 */
class ColorInjector(private val binder: ItemBinder) : c_2<ColorModel> {
    override fun g(data: ColorModel, injector: b_2) {
        binder.bind(data, injector)
    }
}
