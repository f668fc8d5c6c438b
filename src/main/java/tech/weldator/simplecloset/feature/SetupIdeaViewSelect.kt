/*
 * Opens the idea composer in single mode at the tapped page, passing the outfit's queryNothing
 * results through GlobalCache instead of the intent.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeIdeaIntentExtra
import app.closet.support.GlobalCache

internal class SetupIdeaViewSelect(private val fragment: ComposeOutfitFragment) : (Int) -> Unit {

    override fun invoke(index: Int) {
        fragment.outfit?.apply {
            // A null result ends the handler without launching anything.
            val ideas = queryNothing() ?: return
            val activity = fragment.requireActivity()
            // The results are copied into a new ArrayList for the extra.
            val ideaList = ArrayList(ideas)
            val extra = ComposeIdeaIntentExtra(ComposeIdeaMode.Single)
            extra.ideaItems = ideaList
            extra.pageIndex = index
            GlobalCache.composeIdeaIntentExtra = extra
            ComposeIdeaActivity.start(activity)
        }
    }
}
