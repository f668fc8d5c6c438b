/*
 * Removes the note picture at the given index, then redraws the note view from the shortened list
 * and the current text.
 */
package tech.weldator.simplecloset.feature

internal class NoteRemovedListener(private val owner: ComposeItemFragment)
    : (Int) -> Unit {
    override fun invoke(index: Int) {
        owner.notePictures.removeAt(index)
        owner.noteView?.setContent(owner.notePictures, owner.noteText)
    }
}
