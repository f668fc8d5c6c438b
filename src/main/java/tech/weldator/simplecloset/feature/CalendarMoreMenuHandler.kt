/*
 * Handles the calendar view-mode menu: UISwitch flips the stored calendarShowImage2 preference and
 * relays out the fragment, UISetting opens CalendarSettingActivity, and every other action is
 * ignored.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

class CalendarMoreMenuHandler(
    private val fragment: CalendarFragment
) : (PopupMenuAction) -> Unit {

    override fun invoke(it: PopupMenuAction) {
        when (it) {
            PopupMenuAction.UISwitch -> {
                SharedPreferencesUtils.calendarShowImage2 =
                    !SharedPreferencesUtils.calendarShowImage2
                // This runs after the preference is written, so the fragment reads the new value.
                fragment.updateLayoutMode()
            }
            PopupMenuAction.UISetting -> {
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, CalendarSettingActivity::class.java))
            }
            else -> Unit
        }
    }
}
