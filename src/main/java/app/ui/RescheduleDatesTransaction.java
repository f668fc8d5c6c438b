/*
 * Realm transaction that reassigns events of one content type and category from oldDate to the
 * dates in selectedDates. All changes happen inside execute and so belong to a single Realm write.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import app.model2.Event;
import dates.DateUtils;
import io.realm.Realm;
import io.realm.a0_2;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.utils.DBHelper;

public final class RescheduleDatesTransaction implements Realm.Transaction {

    public final ArrayList<Date> selectedDates;
    public final Date oldDate;
    public final ContentType type;
    public final int categoryId;

    public RescheduleDatesTransaction(ArrayList<Date> selectedDates, Date oldDate, ContentType type, int categoryId) {
        this.selectedDates = selectedDates;
        this.oldDate = oldDate;
        this.type = type;
        this.categoryId = categoryId;
    }

    @Override
    public final void execute(Realm realm) {
        ArrayList selectedDates = this.selectedDates;
        Date oldDate = this.oldDate;
        ContentType type = this.type;
        int categoryId = this.categoryId;
        Intrinsics.checkNotNullParameter(selectedDates, "$selectedDates");
        Intrinsics.checkNotNullParameter(oldDate, "$oldDate");
        Intrinsics.checkNotNullParameter(type, "$type");

        // Moves the first event of the old date to each other selected date,
        // deleting it instead when that date already has one.
        for (Date date : (ArrayList<? extends Date>)selectedDates) {
            Intrinsics.checkNotNullExpressionValue(date, "date");
            // The old date itself is skipped, so nothing is moved onto the day it already belongs
            // to.
            if (DateUtils.isSameDay(date, oldDate)) continue;
            DBHelper instance = DBHelper.instance;
            // Re-queried on every pass, so each target date sees whatever earlier passes left on
            // oldDate.
            ArrayList oldEvents = instance.collectEventsOnDate(oldDate, type, categoryId, null);
            // With nothing left on oldDate, this date gets nothing.
            if (oldEvents.isEmpty()) continue;
            Event event = (Event)CollectionsKt.first(oldEvents);
            // The target date is checked with the same type and category filters as the query on
            // oldDate.
            boolean hasEvents = instance.hasEventsOn(date, type, categoryId);
            if (hasEvents) {
                Objects.requireNonNull(event);
                a0_2.v1(event);
                continue;
            }
            event.updateDate(date);
        }
    }
}
