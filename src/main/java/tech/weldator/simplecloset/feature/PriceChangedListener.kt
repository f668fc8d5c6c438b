/*
 * Forwards each price edit, only in edit mode, to the current realm's E as a
 * ComposeItemTransaction built from the owner and the text.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemTransaction
import tech.weldator.simplecloset.utils.DBHelper

internal class PriceChangedListener(private val owner: ComposeItemFragment)
    : (String) -> Unit {
    override fun invoke(s: String) {
        if (owner.isEditMode()) {
            DBHelper.getCurrentRealm().E(ComposeItemTransaction(owner, s, 1))
        }
    }
}
