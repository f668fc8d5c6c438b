package tech.weldator.simplecloset.feature

import android.view.View
import filters.ContentFilter
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.widget.ContentFilterPopup

internal class FilterClick(private val activity: IdeasActivity): (View) -> Unit {
    override fun invoke(p1: View) {
        // Created once with the filter that is current at that moment. Later clicks reuse it.
        if (activity.filterPopup == null) {
            activity.filterPopup =
                ContentFilterPopup.create(activity,
                    ContentType.Idea,
                    activity.filter)

            activity.filterPopup?.setFilterChangedCallback { filters ->
                activity.filter = filters as ContentFilter
                activity.loadData()
                activity.updateToolbar()
                activity.updateFilterViews()
            }
        }
        activity.filterPopup?.show()
    }
}
