package tech.weldator.simplecloset.feature

import android.view.View

class ToggleSelectAllAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // Selects all unless everything is already selected, then clears.
        if (activity.selectedItems.size < activity.allItems.size) {
            // Copies the list so later selection edits leave allItems untouched.
            activity.selectedItems = ArrayList(activity.allItems)
        } else {
            activity.selectedItems.clear()
        }
        activity.updateSelectionToolbar()
        activity.listController.refreshSelection()
    }
}
