/*
 * Click handler for the activity's extra filter popup. On the first click it builds the popup from
 * the current filter state and links changes to MoreFilterAction. On every click it sets the
 * header list for the current sort and then shows the popup.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.widget.ContentFilterCustomType
import tech.weldator.simplecloset.widget.ContentFilterPopup
import viewutil.ViewFinder

class ToolbarMoreFilterClick(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        if (activity.filterPopup == null) {
            activity.filterPopup = ContentFilterPopup(
                activity,
                contentType = ContentType.Item,
                activity.filterState
            ).apply {
                filterChangedCallback = { MoreFilterAction(activity)(it as app.model.ItemFilter) }
            }
        }
        // apply returns the popup, so show runs on it, and nothing runs when it is null.
        activity.filterPopup?.apply {
            // A date range header appears only when sorting by WearDays; any other sort key gives
            // an empty header list.
            val customTypes = if (activity.sortOption.key == SortKey.WearDays) {
                ViewFinder.findCustomTypes(
                    ContentFilterCustomType.DateRange
                )
            } else {
                emptyList()
            }
            // Headers change only when the list differs, and views are rebuilt only when the popup
            // view already exists; otherwise only the list is stored.
            if (headerDataItems != customTypes) {
                headerDataItems = customTypes
                if (getPopupImplView() != null) {
                    rebuildContentViews()
                }
            }
        }?.show()
    }
}
