/*
 * Completion callback for the calendar picker opened by ClickDateHandler. It runs a
 * RescheduleDatesTransaction on the current Realm with the picked dates, the date being replaced
 * and the content type and id.
 */
package tech.weldator.simplecloset.widget

import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.utils.DBHelper
import app.ui.RescheduleDatesTransaction
import java.util.Date

internal class PickDateHandler(
    private val oldDate: Date,
    private val type: ContentType,
    private val id: Int
) : (ArrayList<Date>) -> Unit {

    override fun invoke(selectedDates: ArrayList<Date>) {
        val realm = DBHelper.getCurrentRealm()

        realm.E(
            RescheduleDatesTransaction(
                selectedDates,
                oldDate,
                type,
                id
            )
        )
    }

}
