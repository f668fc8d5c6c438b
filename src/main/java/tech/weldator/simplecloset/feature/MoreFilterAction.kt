/*
 * Applied when a filter is chosen: stores the new filter state on the activity first, so the list
 * reload and the icon and reset-button updates all use it.
 */
package tech.weldator.simplecloset.feature

import app.model.ItemFilter as FilterState

class MoreFilterAction(private val activity: ItemsActivity) : (FilterState) -> Unit {
    override fun invoke(filterState: FilterState) {
        activity.filterState = filterState
        activity.refreshList()
        activity.updateMoreFilterIcon()
        activity.updateFilterIcon()
        activity.updateManualResetButton()
    }
}
