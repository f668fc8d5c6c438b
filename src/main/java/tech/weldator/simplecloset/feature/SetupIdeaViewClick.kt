/*
 * When the fragment has an outfit, a click opens ContentGridActivity in OutfitIdeas mode for that
 * outfit's id; otherwise nothing happens.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import viewutil.ViewFinder

internal class SetupIdeaViewClick(private val fragment: ComposeOutfitFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.outfit?.apply {
            ContentGridActivity.start(
                fragment.requireActivity(), ContentGridType.OutfitIdeas, ViewFinder.listOf(id)
            )
        }
    }
}
