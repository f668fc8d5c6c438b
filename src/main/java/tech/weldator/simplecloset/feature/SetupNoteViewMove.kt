/*
 * Reorders note pictures after a drag, then redraws the note view with the current text.
 */
package tech.weldator.simplecloset.feature

import java.util.Collections

internal class SetupNoteViewMove(private val fragment: ComposeOutfitFragment) : (Int, Int) -> Unit {

    override fun invoke(originalPosition: Int, targetPosition: Int) {
        // This swaps the two positions rather than shifting the others: moving 0 to 2 in [A, B, C]
        // gives [C, B, A].
        Collections.swap(fragment.notePictures, originalPosition, targetPosition)
        fragment.noteView?.setContent(fragment.notePictures, fragment.note)
    }
}
