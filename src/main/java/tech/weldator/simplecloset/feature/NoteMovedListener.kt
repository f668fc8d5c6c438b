/*
 * Swaps two note pictures on the owner, then redraws the note view from the pictures and text.
 */
package tech.weldator.simplecloset.feature

import java.util.Collections

internal class NoteMovedListener(private val owner: ComposeItemFragment)
    : (Int, Int) -> Unit {
    override fun invoke(oldPosition: Int, newPosition: Int) {
        // A swap, not a shift: 0 to 2 on [a, b, c] gives [c, b, a].
        Collections.swap(owner.notePictures, oldPosition, newPosition)
        owner.noteView?.setContent(owner.notePictures, owner.noteText)
    }
}
