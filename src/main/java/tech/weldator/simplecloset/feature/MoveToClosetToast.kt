/*
 * Callback for the end of a closet move or copy: it hides the loading popup held in
 * PosterRenderer, shows a centred toast naming the title and target closet, then queues
 * MoveToClosetDone to leave select mode.
 */
package tech.weldator.simplecloset.feature

import android.view.Gravity
import appstate.ActivityHolder
import app.model2.Category
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import app.poster.PosterRenderer
import app.util.ToastUtil

class MoveToClosetToast(
        private val title: String,
        private val closet: Category,
        private val activity: ItemsActivity
) : (() -> Unit) {
    override fun invoke() {
        try {
            // Hide the loading popup shown before the move started
            val popup = PosterRenderer.loadingPopup
            popup?.dismiss()
            PosterRenderer.loadingPopup = null
        } catch (e: Throwable) {
            // Failures here are only logged, so the toast and the select-mode exit still happen.
            e.printStackTrace()
        }
        val hint = getFormattedString(R.string.already_move_or_copy_to_closet, title, closet.title)
        if (hint.isNotEmpty()) {
            val current = ActivityHolder.currentActivity
            // With no current activity there is nowhere to show the toast, so it is skipped.
            if (current != null) {
                ToastUtil.showToast(hint, Gravity.CENTER, 0, current)
            }
        }
        runSoon(MoveToClosetDone(activity))
    }
}
