package tech.weldator.simplecloset.feature

import app.callbacks.ComposeIdeaIntentExtra
import app.closet.support.GlobalCache

class IdeaPopupCallback(
    private val fragment: ComposeItemFragment
) : Function1<Int, Unit> {

    override operator fun invoke(pageIndex: Int) {
        fragment.item?.let { item ->
            item.queryOutfitsB()?.let { ideas ->
                val activity = fragment.requireActivity()
                // The extra goes through GlobalCache.composeIdeaIntentExtra and is set before the
                // activity starts. pageIndex picks the first idea shown. Nothing happens without an
                // item or ideas.
                GlobalCache.composeIdeaIntentExtra = ComposeIdeaIntentExtra(ComposeIdeaMode.Single).also { intentExtra ->
                    intentExtra.ideaItems = ArrayList(ideas)
                    intentExtra.pageIndex = pageIndex
                }
                activity.let(ComposeIdeaActivity.Companion::start)
            }
        }
    }
}
