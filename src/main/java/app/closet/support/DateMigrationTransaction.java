/*
 * Realm transaction that rewrites the stored dates of four model types through
 * DateUtils.normalizeDate, one loop per result set. Events and items also keep the original
 * timestamp in a second field before normalizing.
 */
package app.closet.support;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

import app.model2.Diary;
import app.model2.Event;
import app.model2.Item2;
import app.model2.Weather;
import dates.DateUtils;

public final class DateMigrationTransaction implements Realm.Transaction {
    public final RealmResults<Event> primaryResults;
    public final RealmResults<Item2> secondResults;
    public final RealmResults<Diary> thirdResults;
    public final RealmResults<Weather> fourthResults;

    @Override
    public void execute(final Realm realm) {
        for (final Event event : primaryResults) {
            final Date d = event.date;
            // This loop has no null check, so every event date is passed to normalizeDate as it
            // is, and the local d still holds the original for reminderDate.
            event.date = DateUtils.normalizeDate(d);
            event.reminderDate = d;
        }
        for (final Item2 i: secondResults) {
            final Date d = i.getPurchasedAt();
            // Items without a purchase date are skipped, which leaves their updatedAt untouched;
            // otherwise updatedAt receives the original timestamp.
            if (d != null) {
                i.setPurchasedAt(DateUtils.normalizeDate(d));
                i.setUpdatedAt(d);
            }
        }
        for (final Diary diary : thirdResults) {
            final Date d = diary.date;
            // Diary and weather dates are only normalized, and their original values are not kept
            // anywhere.
            if (d != null) {
                diary.date = DateUtils.normalizeDate(d);
            }
        }
        for (final Weather weather : fourthResults) {
            final Date d = weather.date;
            if (d != null) {
                weather.date = DateUtils.normalizeDate(d);
            }
        }
    }

    public DateMigrationTransaction(RealmResults<Event> primaryResults, RealmResults<Item2> secondResults,
                                    RealmResults<Diary> thirdResults, RealmResults<Weather> fourthResults) {
        this.primaryResults = primaryResults;
        this.secondResults = secondResults;
        this.thirdResults = thirdResults;
        this.fourthResults = fourthResults;
    }
}
