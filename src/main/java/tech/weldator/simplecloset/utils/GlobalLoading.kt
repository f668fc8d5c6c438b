package tech.weldator.simplecloset.utils

import appstate.ActivityHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

// The loading popup now shown, if any.
private var globalLoading: LoadingPopupView? = null

/** Shows a loading popup with the text over the current activity, in place of an earlier one. */
fun showGlobalLoading(resId: Int) {
    hideGlobalLoading()
    val activity = ActivityHolder.instance.currentActivity ?: return
    val popup = LoadingPopupView(activity)
    popup.y = activity.getString(resId)
    XPopup.Builder(activity).asCustom(popup).show()
    globalLoading = popup
}

fun hideGlobalLoading() {
    globalLoading?.dismiss()
    globalLoading = null
}
