/*
 * Calls refresh on its CurrencyOptions each time the Realm it is registered on reports a change;
 * the Realm argument itself is not read.
 */
package app.options;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import tech.weldator.simplecloset.models.options.CurrencyOptions;
import kotlin.jvm.internal.Intrinsics;

public final class CurrencyChangeListener implements RealmChangeListener<Realm> {
    public final CurrencyOptions options;

    public CurrencyChangeListener(final CurrencyOptions options) {
        this.options = options;
    }

    @Override
    public final void onChange(final Realm realm) {
        final CurrencyOptions options = this.options;
        // A null options object fails here instead of inside refresh.
        Intrinsics.checkNotNullParameter(options, "this$0");
        options.refresh();
    }
}
