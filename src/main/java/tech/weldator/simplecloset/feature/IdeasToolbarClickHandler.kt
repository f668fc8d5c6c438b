package tech.weldator.simplecloset.feature

import android.view.View

import tech.weldator.simplecloset.enums.ContentType

internal class IdeasToolbarClickHandler(
    private val activity: IdeasActivity
) : (View) -> Unit {
    // Resets the filter to ideas only and refreshes the screen
    override fun invoke(it: View) {
        activity.filterManager.reset()
        activity.filterManager.setContentType(ContentType.Idea)
        // Reset runs before the content type is set, so the reset cannot clear the Idea filter.
        activity.reloadData()
        activity.updateToolbar()
        activity.stateListener.onActiveStateChange()
    }
}
