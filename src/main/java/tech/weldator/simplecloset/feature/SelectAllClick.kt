package tech.weldator.simplecloset.feature

import android.view.View

internal class SelectAllClick(private val activity: IdeasActivity): (View) -> Unit {
    override fun invoke(p1: View) {
        // If not everything is selected, this selects all. Otherwise it clears the selection. Only
        // the counts are compared.
        if (activity.selectedIdeas.size < activity.ideas.size)
            // A copy, so later edits to the selection leave ideas unchanged.
            activity.selectedIdeas = ArrayList(activity.ideas)
        else
            activity.selectedIdeas.clear()
        // Views are updated before the adapter is refreshed.
        activity.updateSelectionBars()
        activity.contentListFragment.refresh()
    }
}
