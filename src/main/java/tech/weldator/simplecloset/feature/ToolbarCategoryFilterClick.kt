/*
 * Click handler that shows the activity's category filter popup, using the current filter state
 * with category navigation shown directly.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import app.model.ItemFilter
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.widget.ContentFilterPopup

class ToolbarCategoryFilterClick(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // The popup is built once and stored on the activity, so later clicks reuse it and its
        // state.
        if (activity.moreFilterPopup == null) {
            activity.moreFilterPopup = ContentFilterPopup.createInstance(
                activity,
                ContentType.Item,
                activity.filterState,
                showCategoryNav = true,
                showCategoryDirectly = true
            ).apply {
                // Each filter change runs a new CategoryFilterAction, and the value must be an
                // ItemFilter.
                filterChangedCallback = { CategoryFilterAction(activity)(it as ItemFilter) }
            }
        }
        activity.moreFilterPopup?.show()
    }
}
