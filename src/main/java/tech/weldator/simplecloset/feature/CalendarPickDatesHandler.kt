/*
 * Receives the dates chosen in the picker and, through runSoon, copies or moves the day's events
 * to them according to the copy flag.
 */
package tech.weldator.simplecloset.feature

import java.util.Date
import tech.weldator.simplecloset.utils.runSoon

class CalendarPickDatesHandler(
    private val fragment: CalendarFragment,
    private val copy: Boolean
) : (ArrayList<Date>) -> Unit {

    override fun invoke(it: ArrayList<Date>) {
        runSoon {
            copyOrMoveEventsToDates(
                fragment,
                copy,
                it
            )
        }
    }
}
