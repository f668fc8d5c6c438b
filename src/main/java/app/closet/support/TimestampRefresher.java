/*
 * Singleton Realm change listener that records the current time as DBHelper's data-changed time
 * whenever the observed Realm reports a change.
 */
package app.closet.support;

import java.util.Date;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import tech.weldator.simplecloset.utils.DBHelper;

public final class TimestampRefresher implements RealmChangeListener<Realm> {
    public static final TimestampRefresher INSTANCE;

    @Override
    public final void onChange(final Realm realm) {
        DBHelper.instance.setRealmDataChangedTime(new Date());
    }

    static {
        INSTANCE = new TimestampRefresher();
    }
}
