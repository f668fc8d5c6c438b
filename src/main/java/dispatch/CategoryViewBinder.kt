package dispatch

import app.callbacks.ActionClickListener
import app.model2.Item as Subcategory
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.AddRandomRuleActivity
import tech.weldator.simplecloset.feature.DispatchingListener
import viewholder.ViewBinder

/**
 * Binds a category row of the random rule page: its title, and its delete button, which takes the
 * category out of the rule's selection.
 */
class CategoryViewBinder(val activity: AddRandomRuleActivity, val kind: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val subcategory = data as Subcategory
        val views = injector as vi.a_2
        views.d(R.id.textLabel, DispatchingListener(subcategory, 0))
        views.a(R.id.deleteButton, ActionClickListener(activity, subcategory, 0))
    }
}
