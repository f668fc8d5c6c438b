/*
 * Click handler that shows the idea ordering popup, anchored to the activity's setting bar. The
 * builder and the popup are set up on the first click only, and the popup is cached on the
 * activity for reuse.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.IdeasPopupListener as OrderPopupCallback
import tech.weldator.simplecloset.widget.ContentOrderPopup

internal class OrderClick(private val activity: IdeasActivity): (android.view.View) -> Unit {
    override fun invoke(p1: android.view.View) {
        if (activity.orderPopup == null) {
            val builder = ContentOrderPopup
                .createBuilder(activity, activity.binding.settingBar)
            builder.a.h = OrderPopupCallback(activity)
            val popup = ContentOrderPopup(activity, activity)
            // The popup is attached after the callback is assigned. It is then stored on the
            // activity, so the null check skips this setup on later clicks.
            builder.asCustom(popup)
            activity.orderPopup = popup
        }
        activity.orderPopup?.show()
    }
}
