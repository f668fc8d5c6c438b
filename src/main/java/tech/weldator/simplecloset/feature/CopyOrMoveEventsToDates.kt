/*
 * Copies or moves the events on the fragment's selected date, using one Realm transaction per
 * target date.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.RealmTransaction
import app.dispatch.ActionCallback
import helpers.isSameDay
import java.util.Date
import tech.weldator.simplecloset.utils.DBHelper

fun copyOrMoveEventsToDates(fragment: CalendarFragment,
                            copy: Boolean,
                            dates: List<Date>) {
    val events = DBHelper.collectEventsOnDate(fragment.selectedDate)
    if (events.isEmpty()) return

    val existDate = fragment.selectedDate
    if (copy) {
        // Targets on the same day as the source are skipped, so events are not copied onto their
        // own day.
        dates.filter { !it.isSameDay(existDate) }.forEach {
            DBHelper.getCurrentRealm().executeTransaction(ActionCallback(events, it, 0))
        }
    } else {
        // moving only uses the first target date
        val date = dates.first()
        // An empty dates list throws from first(), and a move onto the same day does nothing.
        if (date.isSameDay(existDate)) return
        DBHelper.getCurrentRealm().executeTransaction(RealmTransaction(events, date, 0))
    }
}
