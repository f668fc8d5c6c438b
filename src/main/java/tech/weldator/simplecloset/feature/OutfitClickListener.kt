/*
 * On click, opens the content grid of the item's outfits. Nothing happens if the owner has no
 * item.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import viewutil.ViewFinder

internal class OutfitClickListener(private val owner: ComposeItemFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        owner.item?.let {
            // Here it is the item, not the clicked view; its id is resolved through ViewFinder.
            ContentGridActivity.start(owner.requireActivity(), ContentGridType.ItemOutfits,
                    ViewFinder.find(it.readId()))
        }
    }
}
