/*
 * Stores the chosen filter on the activity before reloading the list, then refreshes both filter
 * icons and the manual reset button.
 */
package tech.weldator.simplecloset.feature

import app.model.ItemFilter

class CategoryFilterAction(private val activity: ItemsActivity): (ItemFilter) -> Unit {
    override fun invoke(p1: ItemFilter) {
        activity.filterState = p1
        activity.refreshList()
        activity.updateMoreFilterIcon()
        activity.updateFilterIcon()
        activity.updateManualResetButton()
    }
}
