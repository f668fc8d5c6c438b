/*
 * Finishes abandoning: shows the centered already_abandon toast on ActivityHolder's current
 * activity, then turns off select mode on the items activity.
 */
package tech.weldator.simplecloset.feature

import android.app.Activity

import appstate.ActivityHolder

import app.util.ToastUtil

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

internal class AbandonItemsDone(private val activity: ItemsActivity): () -> Unit {
    override fun invoke() {
        val message = getFormattedString(R.string.already_abandon)
        // 17 == Gravity.CENTER
        val gravity = 17
        // An empty message or no current activity skips only the toast; select mode is still
        // reset.
        if (message.isNotEmpty()) {
            val currentActivity: Activity? = ActivityHolder.currentActivity
            if (currentActivity != null) {
                ToastUtil.show(message, gravity, 0, currentActivity)
            }
        }
        activity.setSelectMode(false)
    }
}
