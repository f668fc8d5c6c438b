/*
 * Forwards each note text edit, only in edit mode, to the current realm's E as a
 * MultiActionListener built from the owner and the text.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.MultiActionListener
import tech.weldator.simplecloset.utils.DBHelper

internal class NoteChangedListener(private val owner: ComposeItemFragment)
    : (String) -> Unit {
    override fun invoke(s: String) {
        if (owner.isEditMode()) {
            DBHelper.getCurrentRealm().E(MultiActionListener(owner, s, 1))
        }
    }
}
