/*
 * When the fragment has an outfit, a click opens ContentGridActivity in OutfitItems mode for that
 * outfit's id; otherwise nothing happens.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import viewutil.ViewFinder

internal class SetupItemViewClick(private val fragment: ComposeOutfitFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.outfit?.let {
            ContentGridActivity.start(
                fragment.requireActivity(), ContentGridType.OutfitItems, ViewFinder.listOf(it.id)
            )
        }
    }
}
