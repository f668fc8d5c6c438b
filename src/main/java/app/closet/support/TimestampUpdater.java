/*
 * Singleton Realm change listener; each change on the observed Realm stamps the current date into
 * DBHelper's data-changed time.
 */
package app.closet.support;

import java.util.Date;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import tech.weldator.simplecloset.utils.DBHelper;

public final class TimestampUpdater implements RealmChangeListener<Realm> {
    public static final TimestampUpdater INSTANCE;

    @Override
    public final void onChange(final Realm realm) {
        DBHelper.instance.setRealmDataChangedTime(new Date());
    }

    static {
        INSTANCE = new TimestampUpdater();
    }
}
