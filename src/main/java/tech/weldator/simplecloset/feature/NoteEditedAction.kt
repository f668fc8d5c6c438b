/*
 * When a note edit finishes, refreshes the item's note pictures, but only in edit mode.
 */
package tech.weldator.simplecloset.feature

internal class NoteEditedAction(private val owner: ComposeItemFragment) : () -> Unit {
    override fun invoke() {
        if (owner.isEditMode()) {
            owner.updateItemNotePictures()
        }
    }
}
