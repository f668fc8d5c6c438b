package compose

import app.model.ImageSource
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import tech.weldator.simplecloset.feature.ComposeItemFragment

/**
 * Redraws the item compose page after any change to the current closet's database, such as a
 * renamed tag or a deleted item, while the page has its views. kind is the caller's listener
 * number and changes nothing here.
 */
class ItemRealmListener(val fragment: ComposeItemFragment, val kind: Int) : RealmChangeListener<Realm> {
    override fun onChange(realm: Realm) {
        if (fragment.isAdded && fragment.binding != null) {
            // A stored item's cover, read by file name when the page opened, follows a picture
            // stored under another name (one re-linked from the missing images grid, for one).
            fragment.editingItem?.takeIf { RealmObject.isValid(it) && fragment.images.firstOrNull()?.path.let { p -> p != null && p != it.image } }
                ?.let { fragment.images = arrayListOf(ImageSource(path = it.image)) }
            fragment.setupUI()
        }
    }
}
