/*
 * Writes new note text straight into the stored record of the fragment's idea, only while an
 * existing idea is being edited.
 */
package tech.weldator.simplecloset.feature

import app.model2.Outfit as Idea
import tech.weldator.simplecloset.utils.DBHelper

class NoteTextSaveCallback (val fragment: ComposeIdeaFragment) : (String) -> Unit {

  override fun invoke(text: String) {
    fragment.apply {
      if (isEditingExisting()) {
        DBHelper.getCurrentRealm().let {
          it.executeTransaction({
            idea?.id?.let { id ->
              it.where(Idea::class.java).equalTo("id", id).findFirst()?.apply {
                noteText = text
              }
            }
          })
        }
      }
    }
  }
}
