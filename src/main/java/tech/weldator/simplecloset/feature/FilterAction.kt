package tech.weldator.simplecloset.feature

import android.view.View
import viewutil.ViewFinder
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.widget.ContentFilterCustomType
import tech.weldator.simplecloset.widget.ContentFilterPopup

class FilterAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // The popup is created once and kept, so it keeps referring to activity.filterOptions.
        if (activity.filterPopup == null) {
            activity.filterPopup =
                ContentFilterPopup.FACTORY.create(activity, ContentType.Outfit, activity.filterOptions).apply {
                    setFilterChangedCallback(MoreFilterAction(activity))
                }
        }
        activity.filterPopup?.apply {
            // When sorting by wear days, the header gets the date range item.
            if (activity.sortState.key == SortKey.WearDays) {
                headerDataItems = ViewFinder.itemsOf(ContentFilterCustomType.DateRange)
            }
            show()
        }
    }
}
