/*
 * Records that an item was worn on a date: it holds the Item2 link and the date, read back through
 * p() and j().
 */
package app.model2;

import io.realm.h2_2;

import java.util.Date;

public class WearLog extends io.realm.a0_2 implements h2_2 {

    public Date date;

    public Item2 item;

    /**
     * Defaults to no item and the current time.
     */
    public WearLog() {
        this(null, new Date());
    }

    public WearLog(Item2 item, Date date) {
        realmSet$item(item);
        realmSet$date(date);
    }

    @Override
    public Date j() {
        return date;
    }

    @Override
    public Item2 p() {
        return item;
    }

    public void realmSet$date(Date value) {
        this.date = value;
    }

    public void realmSet$item(Item2 value) {
        this.item = value;
    }
}
