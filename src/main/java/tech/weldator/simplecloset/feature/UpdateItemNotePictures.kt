package tech.weldator.simplecloset.feature

import app.model2.Item2
import io.realm.Realm
import tech.weldator.simplecloset.utils.DBHelper

/** Saves updated note pictures to the Item in the database. */
internal fun updateItemNotePictures(itemId: Int?, fragment: ComposeItemFragment) {
    val realm = DBHelper.getCurrentRealm()
    realm.executeTransaction { savePictures(fragment, realm, itemId) }
    // The realm is closed after the transaction returns.
    realm.close()
}

// The item is looked up by id in the transaction's realm; with no id or no such item nothing is
// written.
private fun savePictures(fragment: ComposeItemFragment, realm: Realm, itemId: Int?) {
    val item = itemId?.let { realm.where(Item2::class.java).equalTo("id", it).findFirst() } ?: return
    fragment.saveImagesToItem(item, ArrayList(fragment.notePictures), realm, false)
}
