package app.closet.support;

import app.model2.Category;
import app.model2.Settings2;
import io.realm.Realm;

/**
 * Makes code the main closet's currency: the closet keeps the code, and of the stored currencies
 * only the one of this code is marked default (and is switched on).
 */
public final class DefaultClosetTransaction implements Realm.Transaction {
    public final Category closet;
    public final String code;
    public final Realm realm;
    public final Settings2 settings;

    public DefaultClosetTransaction(Category closet, String code, Realm realm, Settings2 settings) {
        this.closet = closet;
        this.code = code;
        this.realm = realm;
        this.settings = settings;
    }

    @Override
    public final void execute(Realm r) {
        closet.realmSet$iconName(code);
        for (Settings2 row : realm.where(Settings2.class).findAll()) {
            row.realmSet$timeoutSeconds(code.equals(row.apiKey) ? 1 : 0);
        }
        settings.realmSet$retryCount(1);
    }
}
