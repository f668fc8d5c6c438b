package support

import app.model2.Event
import app.model2.Item2
import dates.DateUtils
import io.realm.Realm
import tech.weldator.simplecloset.enums.EventType
import java.util.Date

/**
 * Logs the item as worn on each picked day: one new Item event a date, numbered after the highest
 * event id. Days that already have the item's event cannot be picked. kind is the caller's
 * transaction number and changes nothing here.
 */
class CalendarTransaction(val dates: List<Date>, val item: Item2, val kind: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        var nextId = (realm.where(Event::class.java).max("id")?.toInt() ?: 0) + 1
        for (date in dates) {
            realm.copyToRealm(Event(nextId++, item.id, EventType.Item.value, DateUtils.toEventDate(date)))
        }
    }
}
