/*
 * Ends the delete flow: dismisses and clears the shared loading popup, shows the already_delete
 * toast, then calls setupSelection(false) on the activity it was built with.
 */
package tech.weldator.simplecloset.feature

import android.view.Gravity
import app.util.ToastUtil
import appstate.ActivityHolder
import app.poster.PosterRenderer
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

internal class DeleteItemsDone(private val activity: IdeasActivity) : () -> Unit {
    override fun invoke() {
        // Any error while dismissing is only printed, so the toast and the selection reset still
        // run.
        try {
            PosterRenderer.loadingPopup?.j()
            // Clearing the shared field means a later check finds no popup left over from this
            // flow.
            PosterRenderer.loadingPopup = null
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
        val message = R.string.already_delete.getFormattedString()
        if (message.isNotEmpty()) {
            // The toast goes to ActivityHolder's current activity, which may differ from the
            // stored one. No toast is shown when there is no current activity or the text is
            // empty.
            val current = ActivityHolder.currentActivity
            if (current != null) {
                ToastUtil.showToast(message, Gravity.CENTER, 0, current)
            }
        }
        activity.setupSelection(false)
    }
}
