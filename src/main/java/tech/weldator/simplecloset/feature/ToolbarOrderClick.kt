/*
 * Click handler that shows the activity's order popup, building it once from a builder anchored on
 * settingBar with an ItemsPopupListener callback.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import app.callbacks.ItemsPopupListener
import tech.weldator.simplecloset.widget.ContentOrderPopup

class ToolbarOrderClick(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        if (activity.orderPopup == null) {
            val builder = ContentOrderPopup.createBuilder(
                activity,
                activity.binding.settingBar
            )
                .apply {
                    setPopupCallback(ItemsPopupListener(activity))
                }
            // The new popup goes to the builder's asCustom and is kept on the activity, so later
            // clicks only show it.
            activity.orderPopup = ContentOrderPopup(activity, activity).also {
                builder.asCustom(it)
            }
        }
        activity.orderPopup?.show()
    }
}
