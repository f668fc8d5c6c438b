/*
 * Forwards each name edit, only in edit mode, to the current realm's E as a RealmTransaction built
 * from the owner and the new text.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.RealmTransaction
import tech.weldator.simplecloset.utils.DBHelper

internal class NameChangedListener(private val owner: ComposeItemFragment)
    : (String) -> Unit {
    override fun invoke(s: String) {
        if (owner.isEditMode()) {
            DBHelper.getCurrentRealm().E(RealmTransaction(owner, s, 3))
        }
    }
}
