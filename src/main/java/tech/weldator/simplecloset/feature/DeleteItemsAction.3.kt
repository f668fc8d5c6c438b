/*
 * Shows a loading popup, turns the activity's selected items into a list of idValue, then passes
 * DeleteOutfitsAction and DeleteOutfitsDoneAction, which dismisses that popup, to doInBackground.
 */
package tech.weldator.simplecloset.feature

import app.poster.PosterRenderer
import tech.weldator.simplecloset.utils.doInBackground

class DeleteItemsAction3(private val activity: OutfitsActivity) : () -> Unit {
    override fun invoke() {
        PosterRenderer.plainInstance.showLoadingPopup(activity, null)
        val outfitIds = activity.selectedItems.map { it.idValue }
        doInBackground(DeleteOutfitsAction(outfitIds), DeleteOutfitsDoneAction(activity))
    }
}
