package tech.weldator.simplecloset.feature

import android.view.View
import app.model.SortState
import tech.weldator.simplecloset.enums.ContentType

class ToolbarClearClick(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // Goes back to the stored item sort (the default when none is stored) before the list,
        // icon and content refresh.
        activity.sortOption = SortState.factory.loadSaved(ContentType.Item)
        activity.refreshList()
        activity.updateSortDirIcon()
        activity.contentListFragment.refresh()
    }
}
