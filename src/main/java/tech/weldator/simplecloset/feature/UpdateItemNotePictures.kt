package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

/** Saves updated note pictures to the Item in the database. */
internal fun updateItemNotePictures(itemId: Int?, fragment: ComposeItemFragment) {
    val realm = DBHelper.getCurrentRealm()
    realm.executeTransaction { savePictures(fragment, realm, itemId) }
    // The realm is closed after the transaction returns.
    realm.close()
}
