/*
 * Finishes deleting items: tears down the loading popup that DeleteItemsAction2 opened, shows the
 * centered already_delete toast on ActivityHolder's current activity when the message is non-empty
 * and one exists, and always turns off select mode.
 */
package tech.weldator.simplecloset.feature

import android.app.Activity

import appstate.ActivityHolder

import app.poster.PosterRenderer

import app.util.ToastUtil

import com.lxj.xpopup.core.BasePopupView

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

internal class DeleteItemsDone2(private val activity: ItemsActivity): () -> Unit {
    override fun invoke() {
        // Any Throwable while closing the popup is printed and swallowed, so the toast and
        // select-mode reset still run.
        try {
            val popup: BasePopupView? = PosterRenderer.loadingPopup
            popup?.j()
            PosterRenderer.loadingPopup = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val message = getFormattedString(R.string.already_delete)
        // 17 == Gravity.CENTER
        val gravity = 17
        if (message.isNotEmpty()) {
            val currentActivity: Activity? = ActivityHolder.currentActivity
            if (currentActivity != null) {
                ToastUtil.show(message, gravity, 0, currentActivity)
            }
        }
        activity.setSelectMode(false)
    }
}
