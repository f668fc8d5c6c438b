/*
 * Click handler that offers to reset the manual outfit order and asks for confirmation before
 * ResetOrderLambda runs.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup

class ResetOrderClickAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // The popup shows only when the sort key is Manual and isEffective(false) returns false.
        // In every other case the click does nothing.
        if (activity.sortOption.key == SortKey.Manual && !activity.filter.isEffective(false)) {
            ConfirmPopup.show(
                activity,
                getFormattedString(
                    R.string.reset_confirm_content_order,
                    getFormattedString(R.string.content_outfit),
                ),
                confirmText = getFormattedString(R.string.content_detail_setting_reset),
                onConfirm = ResetOrderLambda,
            )
        }
    }
}
