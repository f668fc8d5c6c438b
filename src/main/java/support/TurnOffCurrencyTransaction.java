package support;

import app.model2.Settings2;
import io.realm.Realm;

/**
 * A tap on a currency in the currency picker: switches the currency off when it is on, and on
 * again when it is off.
 */
public final class TurnOffCurrencyTransaction implements Realm.Transaction {
    public final Settings2 settings;
    public final int kind;

    public TurnOffCurrencyTransaction(Settings2 settings, int kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public final void execute(Realm realm) {
        settings.realmSet$retryCount(settings.retryCount == 1 ? 0 : 1);
    }
}
