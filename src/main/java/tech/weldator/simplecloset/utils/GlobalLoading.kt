package tech.weldator.simplecloset.utils

import appstate.ActivityHolder
import helpers.LoadingHud

/** Shows the app's loading popup (helpers.LoadingHud) with the text over the current activity. */
fun showGlobalLoading(resId: Int) {
    val activity = ActivityHolder.instance.currentActivity ?: return
    LoadingHud.show(activity, activity.getString(resId))
}
