package tech.weldator.simplecloset.feature

import app.poster.PosterRenderer
import tech.weldator.simplecloset.utils.doInBackground

internal class DownloadItemsAction(private val activity: IdeasActivity) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        // A declined confirmation returns before any popup is shown or work is started.
        if (!confirmed) return
        PosterRenderer.plainInstance.showLoadingPopup(activity, null)
        // The names, one per selected item, are what saveToGallery receives.
        val itemImages = activity.selectedItems.map { it.readName() }
        doInBackground(DownloadItemsWork(itemImages), DownloadItemsDone(activity))
    }
}
