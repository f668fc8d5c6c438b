/*
 * Receives a permission result and does nothing when it is denied. When granted, it shows the
 * loading popup and passes each selected item's getBarcode value to the gallery save step and
 * DownloadItemsDone2.
 */
package tech.weldator.simplecloset.feature

import app.poster.PosterRenderer

import tech.weldator.simplecloset.utils.doInBackground

class DownloadItemsAction2(private val activity: ItemsActivity): (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            PosterRenderer.plainInstance.showLoadingPopup(activity, null)
            val itemImages = activity.selectedItems.map { it.getBarcode() }
            doInBackground(
                DownloadItemsBackground(itemImages),
                DownloadItemsDone2(activity))
        }
    }
}
