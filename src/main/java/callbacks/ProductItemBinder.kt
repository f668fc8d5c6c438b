package callbacks

import app.callbacks.ProButtonBinder
import app.callbacks.ProductSelectionModel
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor
import viewholder.ViewBinder

/**
 * Binds one plan of the Pro screen: name, price, description, the selected state of its card and
 * the subscribed mark; a tap on the card hands the plan to onSelect.
 */
class ProductItemBinder(private val onSelect: (ProductSelectionModel) -> Unit) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val model = data as ProductSelectionModel
        val views = injector as vi.a_2
        views.c(R.id.nameLabel, model.product.name)
        views.c(R.id.priceLabel, model.product.price)
        views.c(R.id.descLabel, model.product.description)
        views.d(R.id.bgView) {
            it.setBackgroundColor(if (model.selected) getColor(R.color.primaryLight) else getColor(R.color.frontTag))
        }
        views.d(R.id.subscribedLabel, ProButtonBinder(model, 1))
        views.a(R.id.root) { onSelect(model) }
    }
}
