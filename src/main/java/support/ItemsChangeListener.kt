package support

import app.model2.Item2
import io.realm.RealmResults
import tech.weldator.simplecloset.feature.ComposeItemActivity

/**
 * Watches the items paged in the item detail page. kind is the caller's listener number and
 * changes nothing here.
 */
class ItemsChangeListener(val activity: ComposeItemActivity, val kind: Int) : io.realm.p_2<RealmResults<Item2>> {
    override fun a(t: RealmResults<Item2>, changeSet: io.realm.o_2) {
        activity.refreshCurrentItem()
    }
}
