/*
 * Handles a long press on a wear date shown by DetailWearDatesView. It parses the date, looks up
 * the owner's events on that day, and offers change and delete options, which ClickDateHandler
 * receives along with the owner and the parsed date.
 */
package tech.weldator.simplecloset.widget

import android.view.View
import app.model2.Item2
import app.model2.Outfit2
import dates.DateUtils
import appstate.ActivityHolder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.getFormattedString

class DateLongClickListener(val dateText: String, val owner: DetailWearDatesView) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val date = DateUtils.parseDate(dateText)
        if (date != null) {
            val target = owner.target
            val type = if (target is Item2) ContentType.Item else ContentType.Outfit
            // The owner's target must be an Item2 or an Outfit2; anything else fails the cast.
            val tid = if (target is Item2) target.id else (target as Outfit2).id
            val events = DBHelper.collectEventsOnDate(date, type, tid)
            if (events.isNotEmpty()) {
                val items = arrayOf(getFormattedString(R.string.change_date),
                    getFormattedString(R.string.delete_date))
                PopupMenuHelper.showBottomList(ActivityHolder.activity!!, "", items,
                    callback = ClickDateHandler(owner, date))
            }
        }
        // The press is consumed even when parsing fails or no events exist, and in those cases no
        // menu appears.
        return true
    }
}
