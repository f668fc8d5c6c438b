/*
 * Stores content picked for the calendar day by running a TypedTransaction with the list and its
 * ContentType inside a Realm transaction.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.TypedTransaction
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.utils.DBHelper

class CalendarPickContentItemsHandler(
    private val fragment: CalendarFragment,
    private val type: ContentType,
) : (ArrayList<Any>) -> Unit {

    override fun invoke(it: ArrayList<Any>) {
        DBHelper.getCurrentRealm().executeTransaction(
            TypedTransaction(
                it,
                type,
                fragment,
                0
            )
        )
        // Runs only after executeTransaction returns, so the silent save follows the write.
        fragment.saveTodayRecord(silently = true)
    }
}
