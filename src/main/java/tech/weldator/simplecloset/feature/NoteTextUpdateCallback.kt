/*
 * Keeps new note text in the fragment only, without touching the database.
 */
package tech.weldator.simplecloset.feature

class NoteTextUpdateCallback (val fragment: ComposeIdeaFragment) : (String) -> Unit {

  override fun invoke(text: String) {
    fragment.apply {
      noteText = text
    }
  }
}
