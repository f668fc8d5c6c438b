package app.model2;

import io.realm.RealmQuery;
import io.realm.d1_2;

import java.util.Date;

import tech.weldator.simplecloset.enums.EventType;

public class Diary extends io.realm.a0_2 implements Identified, d1_2 {

    public int id;

    public String content;

    /** The stored field a query name means: the diary's note is kept in content. */
    public static final java.util.Map<String, String> QUERY_NAMES = java.util.Collections.singletonMap("note", "content");

    /**
     * The diary event that points at this diary.
     */
    public final Event getEvent() {
        // Looks for an event of type Diary whose targetId equals this diary's id. This is the
        // reverse of Event.getDiary.
        io.realm.s_2 realm = w1();
        RealmQuery query = realm.X(Event.class);
        query.h("type", EventType.Diary.getValue());
        query.h("targetId", a());
        return (Event) query.o();
    }

    public io.realm.w_2<Tag2> items;

    /** The diary's pictures, which it keeps as its items. */
    public io.realm.w_2<Tag2> getImages() { return items; }

    @Override
    public io.realm.w_2 M() {
        return items;
    }

    public Date date;

    /**
     * items starts as a new w_2 instance, not null. content and date stay null.
     */
    /** The Kotlin default-arguments form: mask bit 1 leaves the id at 0. */
    public Diary(int id, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
        if ((mask & 1) == 0) {
            this.realmSet$id(id);
        }
    }

    public Diary() {
        this.realmSet$id(0);
        this.realmSet$items(new io.realm.w_2<>());
    }

    @Override
    public final int getId() {
        return this.a();
    }

    @Override
    public final void setId(int value) {
        this.realmSet$id(value);
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public String e() {
        return this.content;
    }

    @Override
    public Date j() {
        return this.date;
    }

    public void realmSet$date(Date value) {
        this.date = value;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public void realmSet$content(String value) {
        this.content = value;
    }

    public void realmSet$items(io.realm.w_2 value) {
        this.items = value;
    }

}
