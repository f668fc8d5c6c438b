/*
 * Saves the note text only for an existing outfit, passing it with the fragment in a
 * RealmTransaction to the current realm; unsaved outfits skip the write.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.RealmTransaction
import tech.weldator.simplecloset.utils.DBHelper

internal class SetupNoteViewSave(private val fragment: ComposeOutfitFragment) : (String?) -> Unit {

    override fun invoke(noteEntity: String?) {
        if (fragment.isExistingOutfit()) {
            DBHelper.getCurrentRealm()
                .E(RealmTransaction(fragment, noteEntity, 5))
        }
    }
}
