package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.enums.ContentType

class ToolbarClearClick(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // Resets the sort, then loads the item sort option before the list, icon and content
        // refresh.
        activity.sortOption.reset()

        activity.sortOption.load(ContentType.Item)
        activity.refreshList()
        activity.updateSortDirIcon()
        activity.contentListFragment.refresh()
    }
}
