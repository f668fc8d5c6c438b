/*
 * Click handler that opens the outfit filter popup. It builds the popup on the first click and
 * reuses it after that. Filter changes from the popup go to OutfitsActivity.MoreFilterAction1,
 * built with the activity.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import app.model.OutfitFilter
import viewutil.ViewFinder
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.widget.ContentFilterCustomType
import tech.weldator.simplecloset.widget.ContentFilterPopup

class FilterAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // The popup is created once and kept, so it keeps referring to activity.filter.
        if (activity.filterPopup == null) {
            activity.filterPopup =
                ContentFilterPopup.createInstance(activity, ContentType.Outfit, activity.filter).apply {
                    // The popup passes back its filter untyped, and the cast assumes an
                    // OutfitFilter, so any other type throws.
                    filterChangedCallback = { OutfitsActivity.MoreFilterAction1(activity)(it as OutfitFilter) }
                }
        }
        activity.filterPopup?.apply {
            // The header gets the date range control only while the sort key is WearDays. Any
            // other key sets an empty list, which drops a date range header left from an earlier
            // click.
            if (activity.sortOption.key == SortKey.WearDays) {
                headerDataItems = ViewFinder.itemsOf(ContentFilterCustomType.DateRange)
            } else {
                headerDataItems = ViewFinder.itemsOf()
            }
            show()
        }
    }
}
