package tech.weldator.simplecloset.feature

import android.view.View

internal class SelectAllClick(private val activity: IdeasActivity): (View) -> Unit {
    override fun invoke(p1: View) {
        // If not everything is selected, this selects all. Otherwise it clears the selection. Only
        // the counts are compared.
        if (activity.selectedItems.size < activity.contentItems.size)
            // A copy, so later edits to the selection leave contentItems unchanged.
            activity.selectedItems = ArrayList(activity.contentItems)
        else
            activity.selectedItems.clear()
        // Views are updated before the adapter is refreshed.
        activity.updateSelectionViews()
        activity.adapter.notifyDataSetChanged()
    }
}
