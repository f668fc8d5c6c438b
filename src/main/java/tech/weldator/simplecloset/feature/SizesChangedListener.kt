/*
 * Replaces the owner's selected sizes and redraws the size view. In edit mode it also passes a
 * ComposeItemListRealmTransaction to the current realm's E.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemListRealmTransaction
import app.model2.Tag
import tech.weldator.simplecloset.utils.DBHelper

internal class SizesChangedListener(
        private val owner: ComposeItemFragment) : (ArrayList<Tag>) -> Unit {
    override fun invoke(items: ArrayList<Tag>) {
        // Marked non-empty even when the given list is empty.
        owner.isSizesEmpty = false
        owner.selectedSizes = items
        owner.setupSizeView()

        if (owner.isEditMode()) {
            DBHelper.getCurrentRealm().E(ComposeItemListRealmTransaction(owner, 1))
        }
    }
}
