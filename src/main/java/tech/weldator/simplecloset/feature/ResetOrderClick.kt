/*
 * Click handler that offers to reset the manual idea order, asking first for confirmation in a
 * popup whose message names ideas.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup

internal class ResetOrderClick(private val activity: IdeasActivity): (View) -> Unit {
    override fun invoke(p1: View) {
        // The popup appears only under manual sorting with no effective filter; in any other state
        // the click does nothing, and ResetIdeaOrderAction runs only when the user confirms.
        if (activity.sortState.key == SortKey.Manual &&
            !activity.photoFilter.isEffective(false)) {
            ConfirmPopup.show(activity,
                getFormattedString(R.string.reset_confirm_content_order,
                    getFormattedString(R.string.content_idea)
                ),
                confirmText = getFormattedString(R.string.content_detail_setting_reset),
                onConfirm = ResetIdeaOrderAction())
        }
    }
}
