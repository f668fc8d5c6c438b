package tech.weldator.simplecloset.feature

import app.poster.PosterRenderer
import tech.weldator.simplecloset.utils.doInBackground

internal class DeleteItemsAction(private val activity: IdeasActivity) : () -> Unit {
    override fun invoke() {
        PosterRenderer.plainInstance.showLoadingPopup(activity, null)
        // map builds a new list here, so later selection changes don't reach the work.
        val itemIds = activity.selectedItems.map { it.readId() }
        doInBackground(DeleteItemsWork(itemIds), DeleteItemsDone(activity))
    }
}
