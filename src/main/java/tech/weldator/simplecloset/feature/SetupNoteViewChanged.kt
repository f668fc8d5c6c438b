/*
 * Keeps the fragment's note text in step with edits, storing null as given.
 */
package tech.weldator.simplecloset.feature

internal class SetupNoteViewChanged(private val fragment: ComposeOutfitFragment) : (String?) -> Unit {

    override fun invoke(noteContent: String?) {
        fragment.note = noteContent
    }
}
