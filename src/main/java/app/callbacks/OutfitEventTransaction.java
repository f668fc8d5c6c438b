/*
 * Realm write transaction that replaces an outfit's calendar events: it deletes each event in the
 * given list, then inserts one new Outfit event for the calendar's selected date pointing at the
 * outfit's id. It must run as the body of a write transaction, since deleteFromRealm and insert
 * both need one.
 */
package app.callbacks;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.model2.Event;
import app.model2.Outfit2;
import io.realm.Realm;
import io.realm.RealmObject;
import tech.weldator.simplecloset.enums.EventType;
import tech.weldator.simplecloset.feature.CalendarFragment;
import tech.weldator.simplecloset.utils.DBHelper;

public final class OutfitEventTransaction implements Realm.Transaction {

    public final List toDeleteEvents;

    public final CalendarFragment calendarFragment;

    public final Outfit2 outfit;

    public final void execute(Realm realm) {
        CalendarFragment calendarFragment = this.calendarFragment;
        Outfit2 outfit = this.outfit;
        Iterator it = toDeleteEvents.iterator();
        while (it.hasNext()) {
            Event event = (Event) it.next();
            Objects.requireNonNull(event);
            RealmObject.deleteFromRealm(event);
        }
        Event newEvent = new Event();
        DBHelper dbHelper = DBHelper.instance;
        // The max is read after the deletions, so a deleted highest id can be reused: with stored
        // ids 3 and 7 and event 7 deleted, the new event gets id 4; an empty table gives id 1.
        Number max = realm.where(Event.class).findAll().max("id");
        // the new id is one above the highest stored id
        newEvent.id = (max != null ? max.intValue() : 0) + 1;
        newEvent.updateDate(calendarFragment.selectedDate);
        newEvent.type = EventType.Outfit.getValue();
        newEvent.targetId = outfit.getIdValue();
        realm.insert(newEvent);
    }

    public OutfitEventTransaction(List toDeleteEvents, CalendarFragment calendarFragment, Outfit2 outfit) {
        this.toDeleteEvents = toDeleteEvents;
        this.calendarFragment = calendarFragment;
        this.outfit = outfit;
    }
}
