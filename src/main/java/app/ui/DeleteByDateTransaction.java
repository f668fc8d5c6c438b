/*
 * Holds a date, a content type and a page. When d() runs, it passes each element of DBHelper's
 * collectEventsOnDate result for those values, with a null last argument, to io.realm.a0_2.v1.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Date;

import app.model2.Event;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.utils.DBHelper;

public final class DeleteByDateTransaction implements io.realm.s_2.a_2 {
    public final Date date;
    public final ContentType type;
    public final int page;

    public DeleteByDateTransaction(Date date, ContentType contentType, int page) {
        this.date = date;
        this.type = contentType;
        this.page = page;
    }

    @Override
    public final void d(io.realm.s_2 realm) {
        Date date = this.date;
        ContentType contentType = this.type;
        int page = this.page;
        // The result is cast unchecked to ArrayList<Event>, so an element of another type fails
        // with ClassCastException inside the loop.
        for (Event event : (ArrayList<Event>) (ArrayList<?>) DBHelper.instance.collectEventsOnDate(date, contentType, page, null)) {
            io.realm.a0_2.v1(event);
        }
    }
}
