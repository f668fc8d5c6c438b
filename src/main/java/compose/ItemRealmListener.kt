package compose

import io.realm.Realm
import io.realm.RealmChangeListener
import tech.weldator.simplecloset.feature.ComposeItemFragment

/**
 * Redraws the item compose page after any change to the current closet's database, such as a
 * renamed tag or a deleted item, while the page has its views. kind is the caller's listener
 * number and changes nothing here.
 */
class ItemRealmListener(val fragment: ComposeItemFragment, val kind: Int) : RealmChangeListener<Realm> {
    override fun onChange(realm: Realm) {
        if (fragment.isAdded && fragment.binding != null) {
            fragment.setupUI()
        }
    }
}
