/*
 * Toggles between selecting every item and clearing the selection, then refreshes the selection UI
 * and the list.
 */
package tech.weldator.simplecloset.feature

import android.view.View

class ToolbarSelectAll(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // Decided by size; for example, 3 of 5 selected selects all 5, and 5 of 5 clears the
        // selection.
        if (activity.selectedItems.size < activity.items.size) {
            // A copy is taken so that a later clear empties only the selection and leaves items
            // intact.
            activity.selectedItems = ArrayList(activity.items)
        } else {
            activity.selectedItems.clear()
        }
        activity.updateSelectionUi()
        activity.contentListFragment.refresh()
    }
}
