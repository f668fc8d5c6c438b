/*
 * Click handler for the sort button. If there is more than one sort key, it shows the order popup,
 * built once and anchored to the settings bar. If there is only one key, it applies that key with
 * a default direction and refreshes the list.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import app.callbacks.OutfitsPopupListener
import app.model.SortState
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.widget.ContentOrderPopup

class SortOptionAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        if (activity.sortKeys.size > 1) {
            if (activity.orderPopup == null) {
                val builder = ContentOrderPopup.createBuilder(
                    activity,
                    activity.binding.settingBar
                )
                    .setPopupCallback(OutfitsPopupListener(activity))
                // The popup is attached to the builder through asCustom and stored on the
                // activity, so later clicks reuse it.
                val popup = ContentOrderPopup(activity, activity)
                builder.asCustom(popup)
                activity.orderPopup = popup
            }
            activity.orderPopup?.show()
        } else {
            // An empty sortKeys also lands in this branch, and first() then throws
            // NoSuchElementException.
            val order = activity.sortKeys.first()
            activity.setSortOption(
                SortState(
                    order,
                    when (order) {
                        SortKey.Price, SortKey.CPW -> SortDir.Asc
                        SortKey.CreatedAt, SortKey.PurchasedAt, SortKey.LastWornAt,
                        SortKey.WearDays, SortKey.WearRatio, SortKey.OutfitCount -> SortDir.Desc
                        else -> SortDir.None
                    }
                )
            )
            activity.refreshList()
        }
    }
}
