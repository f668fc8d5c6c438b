/*
 * Opens the outfit composer in Single mode at the tapped index, over the item's linked outfits.
 * The request is placed in GlobalCache.accountStore before the activity starts.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeOutfitIntentExtra
import app.closet.support.GlobalCache

internal class OutfitIndexListener(private val owner: ComposeItemFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Nothing happens when there is no item or getLinkedOutfits gives null.
        owner.item?.getLinkedOutfits()?.let { outfits ->
            val activity = owner.requireActivity()
            GlobalCache.accountStore = ComposeOutfitIntentExtra(ComposeOutfitMode.Single)
                    .also {
                // A new ArrayList, so the request holds its own list rather than the item's.
                it.outfits = ArrayList(outfits)
                it.index = index
            }

            ComposeOutfitActivity.start(activity)
        }
    }
}
