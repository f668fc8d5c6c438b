package picker

import app.callbacks.ContentModel
import listadapter.ItemBinder
import ti.c_2
import vi.b_2

/**
 * The content picker's grid: registers ContentModel entries and hands each to binder.
 */
class ContentInjector(private val binder: ItemBinder) : c_2<ContentModel> {
    override fun g(data: ContentModel, injector: b_2) {
        binder.bind(data, injector)
    }
}
