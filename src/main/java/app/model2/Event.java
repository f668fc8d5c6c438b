/*
 * Stores one event that points at another record by an int type and targetId, along with an event
 * date and a reminder date. getLinkedItem and getDiary find the target by querying this object's
 * realm (w1()) for the class the type names, matching that record's id to targetId. updateDate
 * sets both dates together, while the constructors set only the event date and leave reminderDate
 * null.
 */
package app.model2;

import io.realm.RealmQuery;
import io.realm.f1_2;

import java.util.Date;

import dates.DateUtils;
import tech.weldator.simplecloset.enums.EventType;

public class Event extends io.realm.a0_2 implements Identified, f1_2 {

    public int id;

    public int targetId;

    public int type;

    public Date date;

    public Date reminderDate;

    /**
     * Defaults to id 0, target 0, the Undefined type and the current time.
     */
    public Event() {
        this(0, 0, EventType.Undefined.getValue(), new Date());
    }

    public Event(int id, int targetId, int type, Date date) {
        this.realmSet$id(id);
        this.realmSet$targetId(targetId);
        this.realmSet$type(type);
        this.realmSet$date(date);
    }

    /**
     * Converts the date first, then derives the reminder from the stored value read back through
     * j() rather than from newDate. With the two lines swapped, the reminder would follow the old
     * date.
     */
    public final void updateDate(Date newDate) {
        this.realmSet$date(DateUtils.toEventDate(newDate));
        this.realmSet$reminderDate(DateUtils.toReminderDate(this.j()));
    }

    @Override
    public final int getId() {
        return this.a();
    }

    @Override
    public final void setId(int value) {
        this.realmSet$id(value);
    }

    /**
     * The item, outfit or diary this event points at, depending on its type.
     */
    public final io.realm.a0_2 getLinkedItem() {
        int type = this.f();
        io.realm.a0_2 linked;
        if (type == EventType.Item.getValue()) {
            io.realm.s_2 realm = this.w1();
            RealmQuery query = realm.X(Item2.class);
            query.h("id", this.x());
            linked = (io.realm.a0_2) query.o();
        } else if (type == EventType.Outfit.getValue()) {
            io.realm.s_2 realm = this.w1();
            RealmQuery query = realm.X(Outfit2.class);
            query.h("id", this.x());
            linked = (io.realm.a0_2) query.o();
        } else if (type == EventType.Diary.getValue()) {
            io.realm.s_2 realm = this.w1();
            RealmQuery query = realm.X(Diary.class);
            query.h("id", this.x());
            linked = (io.realm.a0_2) query.o();
        } else {
            linked = null;
        }

        return linked;
    }

    public final Diary getDiary() {
        // Any type other than Diary returns null here, so the target id of an item or outfit event
        // is never looked up among diaries.
        if (this.f() != EventType.Diary.getValue()) {
            return null;
        }
        io.realm.s_2 realm = this.w1();
        RealmQuery query = realm.X(Diary.class);
        query.h("id", this.x());
        return (Diary) query.o();
    }

    @Override
    public int a() {
        return this.id;
    }

    @Override
    public int f() {
        return this.type;
    }

    @Override
    public int x() {
        return this.targetId;
    }

    @Override
    public Date j() {
        return this.date;
    }

    @Override
    public Date w0() {
        return this.reminderDate;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public void realmSet$type(int value) {
        this.type = value;
    }

    public void realmSet$targetId(int value) {
        this.targetId = value;
    }

    public void realmSet$date(Date value) {
        this.date = value;
    }

    /** The reminder date, under the name ImageMigration reads. */
    public Date getReminderDate() { return this.reminderDate; }

    /** Sets the reminder date, under the name DateMigrationTransaction uses. */
    public void setReminderDate(Date value) { realmSet$reminderDate(value); }

    public void realmSet$reminderDate(Date value) {
        this.reminderDate = value;
    }
}
