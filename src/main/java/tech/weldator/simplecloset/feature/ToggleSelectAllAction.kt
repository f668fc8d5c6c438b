/*
 * Click handler that selects every outfit when fewer items are selected than exist, and otherwise
 * clears the selection. After either change it updates the toolbar and the fragment.
 */
package tech.weldator.simplecloset.feature

import android.view.View

class ToggleSelectAllAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        if (activity.selectedItems.size < activity.items.size) {
            // Copies the list so later selection edits leave items untouched.
            activity.selectedItems = ArrayList(activity.items)
        } else {
            // clear() empties the existing selection list in place instead of replacing it.
            activity.selectedItems.clear()
        }
        activity.updateSelectionToolbar()
        activity.contentFragment.refresh()
    }
}
