/*
 * Selects the picked date on the calendar fragment; a null date is ignored.
 */
package tech.weldator.simplecloset.feature

import java.util.Date

class JumpToDateCallback(private val fragment: CalendarFragment) : (Date?) -> Unit {

    override fun invoke(date: Date?) {
        date?.let {
            fragment.selectDate(date)
        }
    }
}
