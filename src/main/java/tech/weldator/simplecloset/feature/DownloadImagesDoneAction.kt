/*
 * Ends a download run: dismisses and clears the shared PosterRenderer.loadingPopup, shows
 * already_download as a centered toast on the current activity, then turns selection mode off on
 * the given activity.
 */
package tech.weldator.simplecloset.feature

import android.view.Gravity
import android.widget.Toast
import appstate.ActivityHolder
import app.poster.PosterRenderer
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import app.util.ToastUtil

class DownloadImagesDoneAction(private val activity: OutfitsActivity) : () -> Unit {
    override fun invoke() {
        // Close the loading popup before reporting the result.
        try {
            PosterRenderer.loadingPopup?.dismiss()
            PosterRenderer.loadingPopup = null
        } catch (e: Throwable) {
            // Errors from dismiss are only printed, so the toast and the selection reset still
            // happen.
            e.printStackTrace()
        }
        val text = getFormattedString(R.string.already_download)
        if (text.isNotEmpty()) {
            ActivityHolder.currentActivity?.let {
                ToastUtil.showToast(text, Gravity.CENTER, Toast.LENGTH_SHORT, it)
            }
        }
        activity.setSelectionMode(false)
    }
}
