package app.ui

import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import viewholder.ViewBinder

/**
 * Binds one legend entry of a report section: a dot in the entry's colour and its title.
 */
class LegendItemBinder : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val model = data as LegendItemModel
        val views = injector as vi.a_2
        views.d(R.id.colorView) { it.setBackgroundColor(model.color) }
        views.c(R.id.titleLabel, model.title)
    }
}
