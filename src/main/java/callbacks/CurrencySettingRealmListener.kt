package callbacks

import io.realm.Realm
import io.realm.RealmChangeListener
import tech.weldator.simplecloset.feature.CurrencySettingActivity

// Redraws the currency settings whenever the default realm, which holds the currencies, changes.
class CurrencySettingRealmListener(val activity: CurrencySettingActivity, val kind: Int) : RealmChangeListener<Realm> {
    override fun onChange(t: Realm) {
        activity.refreshSettingList()
    }
}
