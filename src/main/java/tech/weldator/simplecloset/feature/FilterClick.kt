/*
 * Click handler that shows the idea filter popup. The first click builds the popup from the
 * activity's current filter and caches it on the activity, and later clicks reuse that same popup.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import app.model.PhotoFilter as ContentFilter
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.widget.ContentFilterPopup

internal class FilterClick(private val activity: IdeasActivity): (View) -> Unit {
    override fun invoke(p1: View) {
        if (activity.filterPopup == null) {
            activity.filterPopup =
                ContentFilterPopup.createInstance(activity,
                    ContentType.Idea,
                    activity.photoFilter)

            // The callback is registered only once, when the popup is built. It stores the new
            // filter before loadData, so the reload, the title and the filter icon all use it.
            activity.filterPopup?.filterChangedCallback = { filters ->
                activity.photoFilter = filters as ContentFilter
                activity.loadData()
                activity.updateTitle()
                activity.updateFilterIcon()
            }
        }
        activity.filterPopup?.show()
    }
}
