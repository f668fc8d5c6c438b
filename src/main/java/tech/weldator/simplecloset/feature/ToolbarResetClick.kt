package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup

class ToolbarResetClick(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // Asks for confirmation only when ordering is manual and the filter has no criteria;
        // otherwise the click does nothing.
        if (activity.sortOption.key == SortKey.Manual && !activity.filterState.hasCriteria()) {
            ConfirmPopup.show(
                activity,
                getFormattedString(
                    R.string.reset_confirm_content_order,
                    getFormattedString(R.string.content_item)
                ),
                confirmText = getFormattedString(R.string.content_detail_setting_reset),
                onConfirm = ResetOrderAction
            )
        }
    }
}
