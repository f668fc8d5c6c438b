/*
 * Removes the note picture at the given position, which must be in range, and redraws the note
 * view.
 */
package tech.weldator.simplecloset.feature

internal class SetupNoteViewDelete(private val fragment: ComposeOutfitFragment) : (Int) -> Unit {

    override fun invoke(position: Int) {
        fragment.notePictures.removeAt(position)
        fragment.noteView?.setContent(fragment.notePictures, fragment.note)
    }
}
