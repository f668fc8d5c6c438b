/*
 * After a note edit, pushes the note to the stored item only when editing an existing idea.
 */
package tech.weldator.simplecloset.feature

class NoteEditedCallback (val fragment: ComposeIdeaFragment) : () -> Unit {

  override fun invoke() {
    fragment.apply {
      if (isEditingExisting()) {
        updateItemNotePictures()
      }
    }
  }
}
