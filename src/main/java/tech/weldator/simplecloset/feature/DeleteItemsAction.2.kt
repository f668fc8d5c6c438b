/*
 * Shows the shared loading popup, then passes the selected items' IDs to doInBackground with the
 * delete step and DeleteItemsDone2, which closes that popup.
 */
package tech.weldator.simplecloset.feature

import app.poster.PosterRenderer

import tech.weldator.simplecloset.utils.doInBackground

class DeleteItemsAction2(private val activity: ItemsActivity) : () -> Unit {
    override fun invoke() {
        PosterRenderer.plainInstance.showLoadingPopup(activity, null)
        val selectedItems = activity.selectedItems.map { it.readId() }
        doInBackground(
            DeleteItemsBackground(selectedItems),
            DeleteItemsDone2(activity))
    }
}
