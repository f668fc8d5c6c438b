/*
 * When note editing finishes, saves the note pictures only for an outfit that already exists.
 */
package tech.weldator.simplecloset.feature

internal class SetupNoteViewDone(private val fragment: ComposeOutfitFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.isExistingOutfit()) {
            fragment.updateOutfitNotePictures()
        }
    }
}
