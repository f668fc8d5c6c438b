/*
 * When granted is true, shows a loading popup, takes each selected item's nameValue as the image
 * list and passes DownloadImagesAction and DownloadImagesDoneAction to doInBackground; false does
 * nothing.
 */
package tech.weldator.simplecloset.feature

import app.poster.PosterRenderer
import tech.weldator.simplecloset.utils.doInBackground

class DownloadItemsAction3(private val activity: OutfitsActivity) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            PosterRenderer.plainInstance.showLoadingPopup(activity, null)
            val itemImages = activity.selectedItems.map { it.nameValue }
            doInBackground(DownloadImagesAction(itemImages), DownloadImagesDoneAction(activity))
        }
    }
}
