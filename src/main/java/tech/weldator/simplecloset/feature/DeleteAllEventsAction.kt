/*
 * Inside runSoon, deletes every event on the fragment's selected date on the IO dispatcher. Diary
 * entries are removed through DBHelper.deleteDiary, and the rest are removed together in one Realm
 * transaction.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.CallbackHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.model2.Event
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.runSoon

class DeleteAllEventsAction(private val fragment: CalendarFragment) : () -> Unit {

    override fun invoke() {
        runSoon {
            GlobalScope.launch(Dispatchers.IO) {
                val items = ArrayList<Event>()
                DBHelper.collectEventsOnDate(fragment.selectedDate).map { it as Event }.forEach {
                    // Diary events without a linked diary fall through and are deleted in the
                    // batch with the other event types.
                    if (it.type == EventType.Diary.value && it.diary != null) {
                        DBHelper.deleteDiary(it.diary!!)
                    } else {
                        items.add(it)
                    }
                }
                DBHelper.getCurrentRealm().executeTransaction(CallbackHandler(items, 0))
            }
        }
    }
}
