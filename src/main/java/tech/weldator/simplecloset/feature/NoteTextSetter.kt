/*
 * Stores the note text on the owner without redrawing the note view.
 */
package tech.weldator.simplecloset.feature

internal class NoteTextSetter(private val owner: ComposeItemFragment) : (String) -> Unit {
    override fun invoke(noteText: String) {
        owner.noteText = noteText
    }
}
